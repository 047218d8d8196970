package com.evrelix.volumepanem.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.preference.PreferenceManager;
import app.common.CollectionUtils;
import app.panel.PanelController;
import app.panel.style.PanelStyleManager;
import app.panel.style.PanelStyleManager.PanelStyle;
import app.panel.style.StreamTypes.StreamType;
import app.ui.settings.ThemePickerFragment;
import app.ui.slider.item.SliderItem;
import com.evrelix.billing.Billing;
import com.evrelix.volumepanem.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** C1-C25: each panel style, picked in the app, is shown by the service on a volume key, and its media slider sets the volume. */
@RunWith(RobolectricTestRunner.class)
public class PanelStylesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    @Before
    public void setUp() {
        Billing.setPurchasedForTest("premium", true);
    }

    @After
    public void reset() {
        Billing.setPurchasedForTest("premium", false);
        ServiceTestSupport.resetStatics();
    }

    @Test
    public void everyStyleShowsOnKeyAndItsMediaSliderSetsVolume() {
        List<String> failures = new ArrayList<>();
        for (PanelStyle style : PanelStyleManager.getAllStyles()) {
            ThemePickerFragment.Companion.saveSliderStyle(app, style);
            MyAccessibilityService service = connectedService();
            ServiceTestSupport.sendKey(service, KeyEvent.KEYCODE_VOLUME_UP);
            idle(600);
            ViewGroup window = PanelController.instance.getPanel().getContainer();
            View slider = slider(window, StreamType.MEDIA);
            if (slider == null) slider = window.findViewById(R.id.knob);
            if (slider == null) slider = PanelController.instance.getPanel().getPanelView(); // iOS overlay: the panel is the slider
            float[] centre = centreIn(window, slider);
            if (!PanelController.instance.getPanel().isOnScreen() || !window.isAttachedToWindow()) {
                failures.add(style + ": not on screen after VOLUME_UP");
            } else if (centre[0] < 0 || centre[1] < 0 || centre[0] >= window.getWidth() || centre[1] >= window.getHeight()) {
                failures.add(style + ": media slider's centre " + centre[0] + "," + centre[1] + " lies outside its window " + window.getWidth() + "x" + window.getHeight());
            } else if (drag(window, slider, AudioManager.STREAM_MUSIC) == 5) {
                failures.add(style + ": dragging the media slider left the volume at 5");
            }
            service.onDestroy();
            reset();
        }
        assertEquals("", String.join("\n", failures));
    }

    /**
     * Each style with an expand button, expanded with it once the shortcut row has loaded from Room, lays out
     * no slider narrower than its collapsed one or off its window, and its ring slider sets the ring volume; shown
     * expanded by the setting, it lays out its first frame the same, before the service asks Room for the row (a tap
     * can't beat Room's answer). Wave's and Paranoid's collapsed slider has its style's thickness.
     */
    @Test
    public void everyStyleExpandsWithItsSlidersAsWideAsCollapsed() throws InterruptedException {
        List<String> failures = new ArrayList<>();
        for (PanelStyle style : PanelStyleManager.getAllStyles()) {
            ThemePickerFragment.Companion.saveSliderStyle(app, style);
            MyAccessibilityService service = showOnFirstRun();
            audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
            awaitShortcutRow();
            ViewGroup window = PanelController.instance.getPanel().getContainer();
            View button = shown(window, v -> v.getId() == R.id.expand_btn); // none in Knob Croller and iOS overlay
            int collapsed = button == null ? 0 : item(window, StreamType.MEDIA).getWidth();
            if ((style == PanelStyle.WAVE || style == PanelStyle.PARANOID_ANDROID) && collapsed != CollectionUtils.dpToPx(app, PanelStyleManager.getSliderThickness(app, style))) {
                failures.add(style + ": collapsed slider " + collapsed + " px wide, not its style's thickness");
            }
            if (button != null) {
                expand(window, button);
                idle(600);
                window = PanelController.instance.getPanel().getContainer(); // One UI 3 expands into its other panel
                String misfit = misfit(window, window, collapsed, 0);
                if (misfit != null) failures.add(style + ": expanded with the row loaded, " + misfit + ", collapsed " + collapsed + " px");
                View ring = slider(window, StreamType.RING);
                if (ring == null || drag(window, ring, AudioManager.STREAM_RING) == 5) failures.add(style + ": dragging the expanded ring slider left the ring volume at 5");
            }
            service.onDestroy();
            ServiceTestSupport.resetStatics();
            if (button == null) continue;

            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_panel_as_expanded", true).commit();
            service = showOnFirstRun();
            window = PanelController.instance.getPanel().getContainer();
            while (!window.isLaidOut()) Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
            String misfit = misfit(window, window, collapsed, 0);
            if (misfit != null) failures.add(style + ": expanded before the row loads, " + misfit + ", collapsed " + collapsed + " px");
            awaitShortcutRow(); // Room's late answer would otherwise mark the next style's run as not the first
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_panel_as_expanded", false).commit();
            service.onDestroy();
            ServiceTestSupport.resetStatics();
        }
        assertEquals("", String.join("\n", failures));
    }

    /** The connected service shows the panel on VOLUME_UP, as on the app's first run: its shortcut row gets one shortcut. */
    private MyAccessibilityService showOnFirstRun() {
        app.getSharedPreferences("com.example.volumepanem.private_prefs", 0).edit().remove("has_migrated_shortcuts_117").commit();
        MyAccessibilityService service = connectedService();
        ServiceTestSupport.sendKey(service, KeyEvent.KEYCODE_VOLUME_UP);
        return service;
    }

    /** Runs the looper until Room, on its own thread, has answered with the shortcut row. */
    private static void awaitShortcutRow() throws InterruptedException {
        idle(600);
        for (int i = 0; i < 100 && PanelController.instance.getPanel().getPanelView().panelShortcuts.items.isEmpty(); i++) {
            Thread.sleep(20);
            idle(0);
        }
    }

    /** Taps the expand button at its centre. */
    private static void expand(View window, View button) {
        float[] centre = centreIn(window, button);
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, centre[0], centre[1], 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, centre[0], centre[1], 0));
    }

    /**
     * A slider item laid out under view at x (hidden ones too: they fade in) narrower than width or centred off the
     * window, as "a slider w px wide at x in a window of w px", in layout coordinates (the panel slides in); null if none.
     */
    private static String misfit(View window, View view, int width, int x) {
        if (view.getVisibility() == View.GONE) return null;
        x += view.getLeft();
        int centre = x + view.getWidth() / 2;
        if (view instanceof SliderItem && (view.getWidth() < width || centre < 0 || centre >= window.getWidth())) {
            return "a slider " + view.getWidth() + " px wide at x = " + x + " in a window of " + window.getWidth() + " px";
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String found = misfit(window, ((ViewGroup) view).getChildAt(i), width, x);
            if (found != null) return found;
        }
        return null;
    }

    private MyAccessibilityService connectedService() {
        MyAccessibilityService service = ServiceTestSupport.connectedService();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        return service;
    }

    /**
     * Runs the main looper's tasks due up to ms from now. Robolectric moves the clock on at each frame, so the RGB
     * style's endless animators keep a frame always due: idleFor() would run them past the panel's timeout.
     */
    private static void idle(long ms) {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        for (long next; SystemClock.uptimeMillis() <= end && (next = looper.getNextScheduledTaskTime().toMillis()) != 0 && next <= end; ) {
            looper.runOneTask();
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
    }

    /** The shown slider item (the slider with its icon and frame) of that type under view, or null. */
    private static View item(View view, StreamType type) {
        return shown(view, v -> v instanceof SliderItem && ((SliderItem) v).getType() == type);
    }

    /** The shown slider of that type under view, or null. */
    private static View slider(View view, StreamType type) {
        View item = item(view, type);
        Object slider = item == null ? null : ((SliderItem) item).getSlider();
        return slider instanceof View ? (View) slider : item;
    }

    /** The first shown view under view that matches, or null. */
    private static View shown(View view, Predicate<View> match) {
        if (!view.isShown()) return null;
        if (match.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    private static float[] centreIn(View window, View view) {
        int[] at = new int[2], origin = new int[2];
        view.getLocationInWindow(at);
        window.getLocationInWindow(origin);
        return new float[] {at[0] - origin[0] + view.getWidth() / 2f, at[1] - origin[1] + view.getHeight() / 2f};
    }

    /** Drags from the slider's centre to its far end along its long side, as a finger would; returns the stream's volume. */
    private int drag(View window, View slider, int stream) {
        float[] centre = centreIn(window, slider);
        boolean vertical = slider.getHeight() > slider.getWidth();
        float dx = vertical ? 0 : (slider.getWidth() / 2f - 1) / 10, dy = vertical ? -(slider.getHeight() / 2f - 1) / 10 : 0;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, centre[0], centre[1], 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, centre[0] + i * dx, centre[1] + i * dy, 0));
            idle(20);
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, centre[0] + 10 * dx, centre[1] + 10 * dy, 0));
        idle(300);
        return audio.getStreamVolume(stream);
    }
}
