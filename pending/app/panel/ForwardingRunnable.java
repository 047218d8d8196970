package app.panel;

/**
 * Runs the owning task's pending action; the owner must be non-null when run.
 */
public final class ForwardingRunnable implements Runnable {

    public final DelayedTask owner;

    public ForwardingRunnable(DelayedTask task) {
        owner = task;
    }

    @Override
    public final void run() {
        owner.outer.runPendingAction();
    }

}
