package app.appbar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

public final class LocaleUtils {
    /**
     * A hyphen marks a language tag with a region, as in "pt-BR".
     */
    public static final boolean hasRegion(String languageCode) {
        return kotlin.text.StringsKt.indexOf(languageCode, '-', 0, false) >= 0;
    }

    public static final Locale parseLocale(String languageCode) {
        // "pt-BR" becomes Locale("pt", "BR"). Only the first two parts are used, so "zh-Hant-TW"
        // becomes language "zh" with region "Hant".
        return !hasRegion(languageCode) ? new Locale(languageCode) : new Locale((String) kotlin.text.StringsKt.split(languageCode, new char[]{'-'}, false, 0).get(0), (String) kotlin.text.StringsKt.split(languageCode, new char[]{'-'}, false, 0).get(1));
    }

    public static final void applyLocale(Locale loc, Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(loc);
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        if (Build.VERSION.SDK_INT > 24) {
            context = context.createConfigurationContext(configuration);
        }

        // This changes the configuration of the context's shared Resources object in place.
        resources.updateConfiguration(configuration, displayMetrics);
    }

    public static final void applyStoredLocale(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.example.volumepanem.private_prefs", 0);
        // Null means no language was saved, and the current locale is kept.
        String lastSavedLanguageCode = preferences.getString("app_language_code", null);
        if (lastSavedLanguageCode != null) {
            applyLocale(parseLocale(lastSavedLanguageCode), context);
        }
    }
}
