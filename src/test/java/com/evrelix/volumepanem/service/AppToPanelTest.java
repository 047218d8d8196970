package com.evrelix.volumepanem.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.panel.PanelController;
import app.panel.style.PanelStyleManager.PanelStyle;
import app.system.monitor.AudioManagerMonitor;
import app.system.monitor.BrightnessController;
import app.system.monitor.DndMonitor;
import app.system.monitor.MediaSessionTracker;
import app.system.monitor.RingerMonitor;
import app.theme.PreviewHolder;
import app.theme.ThemeAdapter;
import app.theme.ThemeData;
import app.ui.settings.ThemePickerFragment;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.home.MainActivity;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** B14, B15: what the user changes in the app reaches the panel of the running service. */
@RunWith(RobolectricTestRunner.class)
public class AppToPanelTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        MyAccessibilityService.isRunning = false;
        PanelController.instance = null;
        AudioManagerMonitor.instance = null;
        BrightnessController.instance = null;
        DndMonitor.instance = null;
        MediaSessionTracker.instance = null;
        RingerMonitor.instance = null;
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The service connected and switched on, then the app opened on the given page. */
    private Fragment appOnPage(int page) {
        app.getSharedPreferences("com.example.volumepanem.private_prefs", 0).edit().putBoolean("start_on_boot", true).commit();
        Robolectric.buildService(MyAccessibilityService.class).create().get().onServiceConnected();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(page, false);
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag("f" + page);
    }

    private static void tapStyle(RecyclerView styles, PanelStyle style) {
        ThemeAdapter adapter = (ThemeAdapter) styles.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object data = adapter.getItems().get(i).data;
            if (!(data instanceof ThemeData) || ((ThemeData) data).style != style) continue;
            styles.scrollToPosition(i);
            idle();
            ((PreviewHolder) styles.findViewHolderForAdapterPosition(i)).previewHolder.getClickableOverlay().performClick();
            idle();
            return;
        }
    }

    @Test
    public void settingChangedInTheAppReachesTheRunningPanel() {
        PreferenceFragmentCompat customize = (PreferenceFragmentCompat) appOnPage(2);
        Preference expanded = customize.findPreference(app.getString(R.string.key_show_panel_as_expanded));

        expanded.performClick();
        long t = SystemClock.uptimeMillis();
        MyAccessibilityService.instance.onKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 0));
        MyAccessibilityService.instance.onKeyEvent(new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP, 0));
        idle();
        assertTrue(PanelController.instance.getPanel().getPanelView().getExpanded());
    }

    @Test
    public void styleChosenInTheAppReplacesTheRunningPanelUnlessPremium() {
        RecyclerView styles = appOnPage(0).getView().findViewById(R.id.preview_theme_recyclerview);

        tapStyle(styles, PanelStyle.IOS);
        assertEquals(PanelStyle.IOS, PanelController.instance.getPanel().getPanelView().getStyle());

        tapStyle(styles, PanelStyle.RGB);
        assertEquals(PanelStyle.IOS, PanelController.instance.getPanel().getPanelView().getStyle());
        assertEquals(PanelStyle.IOS, ThemePickerFragment.loadSavedStyle(app));
    }
}
