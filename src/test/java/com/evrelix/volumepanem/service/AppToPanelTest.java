package com.evrelix.volumepanem.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.evrelix.volumepanem.service.ServiceTestSupport.connectedService;
import static com.evrelix.volumepanem.service.ServiceTestSupport.idle;
import static com.evrelix.volumepanem.service.ServiceTestSupport.press;

import android.content.Context;
import android.view.KeyEvent;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.panel.PanelController;
import app.panel.style.PanelStyleManager.PanelStyle;
import app.theme.PreviewHolder;
import app.theme.ThemeAdapter;
import app.theme.ThemeData;
import app.ui.settings.ThemePickerFragment;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.home.MainActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** B14, B15: what the user changes in the app reaches the panel of the running service. */
@RunWith(RobolectricTestRunner.class)
public class AppToPanelTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        ServiceTestSupport.resetStatics();
    }

    /** The service connected and switched on, then the app opened on the given page. */
    private Fragment appOnPage(int page) {
        connectedService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(page, false);
        idle(600);
        return activity.getSupportFragmentManager().findFragmentByTag("f" + page);
    }

    private static void tapStyle(RecyclerView styles, PanelStyle style) {
        ThemeAdapter adapter = (ThemeAdapter) styles.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object data = adapter.getItems().get(i).data;
            if (!(data instanceof ThemeData) || ((ThemeData) data).style != style) continue;
            styles.scrollToPosition(i);
            idle(600);
            ((PreviewHolder) styles.findViewHolderForAdapterPosition(i)).previewHolder.getClickableOverlay().performClick();
            idle(600);
            return;
        }
    }

    @Test
    public void settingChangedInTheAppReachesTheRunningPanel() {
        PreferenceFragmentCompat customize = (PreferenceFragmentCompat) appOnPage(2);
        Preference expanded = customize.findPreference(app.getString(R.string.key_show_panel_as_expanded));

        expanded.performClick();
        press(MyAccessibilityService.instance, KeyEvent.KEYCODE_VOLUME_UP);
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
