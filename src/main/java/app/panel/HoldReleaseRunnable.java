package app.panel;

/**
 * Turns a pending down action into one immediate press and release.
 */
public final class HoldReleaseRunnable implements Runnable {

    public final PressHoldDetector owner;

    public HoldReleaseRunnable(PressHoldDetector outer) {
        owner = outer;
    }

    @Override
    public final void run() {
        owner.scheduled = false;
        // Removing the queued down runnable keeps DOWN from firing twice.
        owner.handler.removeCallbacks(owner.downRunnable);
        owner.listener.onPress(PressHoldDetector.Direction.DOWN);
        owner.listener.onRelease(PressHoldDetector.Direction.DOWN);
    }

}
