/*
 * Wraps another Runnable and forwards run to it unchanged; a null delegate fails when run is
 * called.
 */
package app.ui.listener;

public final class RunnableDelegate implements Runnable {

    public final Runnable delegate;

    public RunnableDelegate(Runnable runnable) {
        this.delegate = runnable;
    }

    @Override
    public final void run() {
        this.delegate.run();
    }
}
