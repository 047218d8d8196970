package app.panel;

import android.os.Handler;

/**
 * Repeats onRelease with the held direction until cancel; the first step waits the extra initial
 * delay.
 */
public final class PressHoldDetector {

    public PressCallback listener;

    public long repeatDelay;
    public long initialDelay;
    public long holdStartTime;

    public boolean canRepeat;

    public Direction direction;

    /**
     * Handler() binds to the constructing thread's Looper, so build this on a looper thread.
     */
    public final Handler handler;
    public final Handler repeatHandler;

    public boolean scheduled;
    public boolean visible;

    public final Runnable downRunnable = new Runnable() {
        @Override
        public final void run() {
            scheduled = false;
            long startTime = holdStartTime;
            PressCallback pressCallback = listener;
            pressCallback.onPress(Direction.DOWN);
            // With no hold start time, DOWN acts as a single press, release and step.
            if (startTime == 0) {
                listener.onRelease(Direction.DOWN);
                listener.onStep(Direction.DOWN);
                return;
            }
            Direction dir = Direction.DOWN;
            if (!canRepeat) {
                return;
            }
            direction = dir;
            canRepeat = true;
            repeatRunnable.run();
        }
    };

    public final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires once per tick with whatever direction is current, then reposts itself.
            listener.onRelease(direction);
            PressHoldDetector detector = PressHoldDetector.this;
            long repeat = 0;
            // the first step after a start waits the extra initialDelay
            if (detector.canRepeat) {
                detector.canRepeat = false;
                repeat = detector.initialDelay;
            }
            // With the defaults, the first tick is 40 + 500 = 540 ms out, then every 40 ms.
            repeatHandler.postDelayed(this, detector.repeatDelay + repeat);
        }
    };
    
    public enum Direction {
        UP, DOWN, NONE
    }

    public PressHoldDetector(PressCallback pC) {
        listener = pC;
        repeatDelay = 40L;
        initialDelay = 500L;
        canRepeat = true;
        direction = Direction.NONE;
        handler = new Handler();
        repeatHandler = new Handler();
    }

    public final void cancel() {
        // Removing the queued runnable ends the loop; already-fired ticks are not undone.
        repeatHandler.removeCallbacks(repeatRunnable);
        canRepeat = false;
        direction = Direction.NONE;
    }

    public final void start(Direction direction) {
        this.direction = direction;
        canRepeat = true;
        // Runs the first tick synchronously on the caller's thread.
        repeatRunnable.run();
    }

    public interface PressCallback {

        public void onPress(Direction direction);

        public void onRelease(Direction direction);

        public void onStep(Direction direction);

    }

}
