package app.panel;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Holding a volume key repeats the step: at once, again after delay + first wait, then every delay. */
@RunWith(RobolectricTestRunner.class)
public class PressHoldDetectorTest {
    private final List<String> calls = new ArrayList<>();
    private final PressHoldDetector detector = new PressHoldDetector(new PressHoldDetector.PressCallback() {
        @Override public void onPress(PressHoldDetector.Direction d) { calls.add("press " + d); }
        @Override public void onRelease(PressHoldDetector.Direction d) { calls.add("step " + d); }
        @Override public void onStep(PressHoldDetector.Direction d) { calls.add("end " + d); }
    });

    private void advance(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void holdRepeatsAfterFirstWaitAndStopsOnCancel() {
        detector.start(PressHoldDetector.Direction.UP);
        assertEquals(1, calls.size());
        advance(539);
        assertEquals(1, calls.size());
        advance(1);
        assertEquals(2, calls.size());
        advance(40);
        assertEquals(3, calls.size());
        detector.cancel();
        advance(1000);
        assertEquals(3, calls.size());
        assertEquals("step UP", calls.get(2));
        assertEquals(PressHoldDetector.Direction.NONE, detector.direction);
    }

    @Test
    public void releaseBeforeHoldStepsOnceDown() {
        new HoldReleaseRunnable(detector).run();
        assertEquals(List.of("press DOWN", "step DOWN"), calls);
    }
}
