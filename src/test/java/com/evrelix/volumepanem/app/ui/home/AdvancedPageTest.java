package com.evrelix.volumepanem.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.TypedValue;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;
import app.permission3.ThemeManager;
import com.evrelix.volumepanem.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** D8: the advanced page stores a setting and its reset restores the defaults; D11: the app theme chosen (light, dark, system) is stored and applied. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedPageTest {
    // ThemeManager keeps the first application it meets; an earlier test's one would take the choice
    @Before
    @After
    public void resetThemeManager() {
        ThemeManager.instance = null;
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void tap(MainActivity activity, int page, String key) {
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(page, false);
        idle();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("f" + page);
        fragment.findPreference(key).performClick();
        idle();
    }

    private static boolean isLightTheme(MainActivity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    @Test
    public void settingIsStoredAndResetRestoresDefaults() {
        MainActivity activity = start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String dim = activity.getString(R.string.key_dim_background);
        String repeat = activity.getString(R.string.key_volume_key_repeat_delay);
        prefs.edit().putInt(repeat, 900).apply();

        tap(activity, 3, dim);
        assertTrue(prefs.getBoolean(dim, false));

        tap(activity, 3, activity.getString(R.string.key_reset_to_default));
        ShadowDialog.getLatestDialog().findViewById(dev.shreyaspatil.MaterialDialog.R.id.button_positive).performClick();
        idle();

        assertFalse(prefs.getBoolean(dim, true));
        assertEquals(activity.getResources().getInteger(R.integer.default_volume_key_repeat_delay), prefs.getInt(repeat, -1));
    }

    @Test
    public void darkThemeChosenIsStoredAndApplied() {
        MainActivity activity = start();
        assertTrue(isLightTheme(activity));

        tap(activity, 4, "app_theme");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();

        SharedPreferences privatePrefs = activity.getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE);
        assertEquals(activity.getString(R.string.key_theme_dark), privatePrefs.getString(activity.getString(R.string.key_theme), null));
        assertFalse(isLightTheme(start()));
    }

    @Test
    @Config(qualifiers = "night")
    public void systemThemeFollowsNightModeUnlessLightChosen() {
        assertFalse(isLightTheme(start()));

        MainActivity activity = start();
        tap(activity, 4, "app_theme");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle();

        assertTrue(isLightTheme(start()));
    }
}
