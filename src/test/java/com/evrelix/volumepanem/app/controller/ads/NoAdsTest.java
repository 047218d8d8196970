package com.evrelix.volumepanem.app.controller.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;
import app.theme.PreviewData;
import app.theme.ThemeAdapter;
import app.ui.overlay.OverlayPreference;
import com.evrelix.billing.Billing;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.home.MainActivity;
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** F4: no ad ever loads (Mobile Ads stand-in); the screens that would show ads go on without them. */
@RunWith(RobolectricTestRunner.class)
public class NoAdsTest {
    @After
    public void tearDown() {
        Billing.setPurchasedForTest("premium", false);
        InterstitialManager.instance = null;
    }

    @Test
    public void stylePickerListsStylesWithoutAdCards() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment picker = activity.getSupportFragmentManager().findFragmentByTag("f0");
        RecyclerView list = picker.requireView().findViewById(R.id.preview_theme_recyclerview);
        for (PreviewData item : ((ThemeAdapter) list.getAdapter()).getItems()) assertTrue(item.itemType != 4);
        assertTrue(list.getAdapter().getItemCount() > 20);
    }

    @Test
    public void rewardedSettingWithoutAdStaysLocked() {
        StyleCreatorActivity activity = Robolectric.buildActivity(StyleCreatorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment editor = activity.getSupportFragmentManager().findFragmentByTag("style_creator");
        PreferenceFragmentCompat panelTab = (PreferenceFragmentCompat) editor.getChildFragmentManager().findFragmentByTag("f2");
        Preference background = panelTab.findPreference(activity.getString(R.string.key_custom_style_background_color));

        background.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.video_ad_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.rewarded_ad_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(((OverlayPreference) background).getOverlayData().isLocked);
    }

    @Test
    public void premiumTurnsInterstitialsOff() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(InterstitialManager.getInstance(first.get()).isActive);
        Billing.setPurchasedForTest("premium", true);
        shadowOf(Looper.getMainLooper()).idle();
        first.destroy();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE).getBoolean("is_premium_cached", false));
        assertFalse(InterstitialManager.getInstance(activity).isActive);
    }
}
