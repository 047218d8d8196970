package com.evrelix.volumepanem.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.ViewGroup;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.panel.style.StreamTypes.StreamType;
import app.slider.reorder.SliderTypeAdapter;
import app.ui.panel.wrapper.PanelView;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.service.MyNotificationService;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** D4: the customize page stores a setting and its reset restores the defaults; D5: the slider-types dialog stores the shown sliders in their order. */
@RunWith(RobolectricTestRunner.class)
public class CustomizePageTest {
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity startOnPage2() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(2, false);
        idle();
        return activity;
    }

    private static void tap(MainActivity activity, String key) {
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("f2");
        page.findPreference(key).performClick();
        idle();
    }

    /** Opens the slider-types dialog and returns its list's adapter. */
    private static SliderTypeAdapter openSliderTypes(MainActivity activity) {
        tap(activity, "slider_types");
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        return (SliderTypeAdapter) list.getAdapter();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void settingIsStoredAndResetRestoresDefaults() {
        MainActivity activity = startOnPage2();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String expanded = activity.getString(R.string.key_show_panel_as_expanded);
        prefs.edit().putString("slider_types_enabled", "slider_type_ring").apply();

        tap(activity, expanded);
        assertTrue(prefs.getBoolean(expanded, false));

        tap(activity, activity.getString(R.string.key_reset_to_default));
        ShadowDialog.getLatestDialog().findViewById(dev.shreyaspatil.MaterialDialog.R.id.button_positive).performClick();
        idle();

        assertFalse(prefs.getBoolean(expanded, true));
        assertEquals("slider_type_media,slider_type_ring,slider_type_alarm,slider_type_voice_call",
                prefs.getString("slider_types_enabled", null));
    }

    @Test
    public void sliderOrderAndVisibilityAreStoredAndPreviewed() {
        MainActivity activity = startOnPage2();
        SliderTypeAdapter adapter = openSliderTypes(activity);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.handle).getWidth() > 0);

        // [Shown, media, ring, alarm, voice call, Hidden, ...]: ring dragged above media, alarm below "Hidden"
        adapter.onItemMoved(2, 1);
        adapter.onItemMoved(3, 5);
        adapter.onItemDropped(3, 5);
        confirm();

        assertEquals("slider_type_ring,slider_type_media,slider_type_voice_call",
                PreferenceManager.getDefaultSharedPreferences(activity).getString("slider_types_enabled", null));
        ViewGroup preview = activity.findViewById(R.id.preview_holder);
        assertEquals(Arrays.asList(StreamType.RING, StreamType.MEDIA, StreamType.VOICE_CALL), ((PanelView) preview.getChildAt(0)).getTypes());
    }

    @Test
    public void lastShownSliderStaysShown() {
        MainActivity activity = startOnPage2();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("slider_types_enabled", "slider_type_media").apply();
        SliderTypeAdapter adapter = openSliderTypes(activity);

        // [Shown, media, Hidden, ...]: media dragged below "Hidden" comes back
        adapter.onItemMoved(1, 2);
        adapter.onItemDropped(1, 2);
        confirm();

        assertEquals("slider_type_media", PreferenceManager.getDefaultSharedPreferences(activity).getString("slider_types_enabled", null));
    }

    /** Drags the hidden slider at the given row of [Shown, media, ring, alarm, voice call, Hidden, notification,
     *  brightness, system, cast, ...] to the top, confirms, taps "enable" in the dialog that follows and returns the started intent. */
    private static Intent showOnTopAndEnable(MainActivity activity, int row) {
        openSliderTypes(activity).onItemMoved(row, 1);
        confirm();
        ShadowDialog.getLatestDialog().findViewById(dev.shreyaspatil.MaterialDialog.R.id.button_positive).performClick();
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void brightnessWithoutWriteSettingsAsksForIt() {
        MainActivity activity = startOnPage2();
        Shadows.shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);

        Intent started = showOnTopAndEnable(activity, 7);

        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started.getAction());
        assertEquals("package:" + activity.getPackageName(), started.getDataString());
    }

    @Test
    public void castWithoutNotificationAccessAsksForIt() {
        MainActivity activity = startOnPage2();

        Intent started = showOnTopAndEnable(activity, 9);

        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, started.getAction());
        assertEquals(new ComponentName(activity, MyNotificationService.class).flattenToString(), started.getStringExtra(":settings:fragment_args_key"));
    }
}
