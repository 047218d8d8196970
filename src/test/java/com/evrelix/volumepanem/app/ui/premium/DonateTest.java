package com.evrelix.volumepanem.app.ui.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import androidx.preference.PreferenceFragmentCompat;
import androidx.viewpager2.widget.ViewPager2;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.VolumeApp;
import com.evrelix.volumepanem.app.ui.home.MainActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** F3: the About page's donate entry offers three donations; with no store behind billing, none is bought. */
@RunWith(RobolectricTestRunner.class)
public class DonateTest {
    @Test
    public void donateWithoutStoreBuysNothing() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = openDonateDialog(activity);
        TextView small = dialog.findViewById(R.id.donate1);
        assertEquals("Small donation - ", small.getText().toString());

        small.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        Boolean bought = (Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> FlowKt.first(VolumeApp.getPurchaseManager(activity.getApplication()).observeSku("donate_small"), cont));
        assertFalse(bought);
    }

    @Test
    public void cachedPricesAreShown() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE).edit()
                .putString("sku_cache_price_donate_large", "9,99 €").apply();
        Dialog dialog = openDonateDialog(activity);
        assertEquals("Large donation - 9,99 €", ((TextView) dialog.findViewById(R.id.donate3)).getText().toString());
    }

    /** Page 4 (About), then a tap on "Donate". */
    private static Dialog openDonateDialog(MainActivity activity) {
        shadowOf(activity).clearNextStartedActivities();
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat about = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("f4");
        about.findPreference("donate").performClick();
        return ShadowDialog.getLatestDialog();
    }
}
