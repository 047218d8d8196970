package app.appbar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The language chosen on the About page (stored as "app_language_code") is applied at start. */
@RunWith(RobolectricTestRunner.class)
public class LocaleUtilsTest {
    @Test
    public void storedLanguageWithRegionIsApplied() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("com.example.volumepanem.private_prefs", 0).edit()
                .putString("app_language_code", "pt-BR").commit();
        LocaleUtils.applyStoredLocale(context);
        assertEquals(new Locale("pt", "BR"), context.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void codeWithoutRegionIsALanguageOnly() {
        assertEquals(new Locale("de"), LocaleUtils.parseLocale("de"));
    }
}
