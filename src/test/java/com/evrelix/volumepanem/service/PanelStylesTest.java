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
            long t = SystemClock.uptimeMillis();
            service.onKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 0));
            service.onKeyEvent(new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP, 0));
            idle(600);
            ViewGroup window = PanelController.instance.getPanel().getContainer();
            View slider = mediaSlider(window);
            if (slider == null) slider = window.findViewById(R.id.knob);
            if (slider == null) slider = PanelController.instance.getPanel().getPanelView(); // iOS overlay: the panel is the slider
            float[] centre = centreIn(window, slider);
            if (!PanelController.instance.getPanel().isOnScreen() || !window.isAttachedToWindow()) {
                failures.add(style + ": not on screen after VOLUME_UP");
            } else if (centre[0] < 0 || centre[1] < 0 || centre[0] >= window.getWidth() || centre[1] >= window.getHeight()) {
                failures.add(style + ": media slider's centre " + centre[0] + "," + centre[1] + " lies outside its window " + window.getWidth() + "x" + window.getHeight());
            } else if (drag(window, slider, centre) == 5) {
                failures.add(style + ": dragging the media slider left the volume at 5");
            }
            service.onDestroy();
            reset();
        }
        assertEquals("", String.join("\n", failures));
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

    private static View mediaSlider(View view) {
        if (!view.isShown()) return null;
        if (view instanceof SliderItem && ((SliderItem) view).getType() == StreamType.MEDIA) {
            Object slider = ((SliderItem) view).getSlider();
            return slider instanceof View ? (View) slider : view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = mediaSlider(((ViewGroup) view).getChildAt(i));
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

    /** Drags from the slider's centre to its far end along its long side, as a finger would; returns the media volume. */
    private int drag(View window, View slider, float[] centre) {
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
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
