package app.appbar;

/**
 * [EmptyRunnable] is simply just an empty Runnable.
 */
public final class EmptyRunnable implements Runnable {
    /**
     * One shared instance: the runnable holds no state, so it can serve as every no-op callback.
     */
    public final static EmptyRunnable INSTANCE = new EmptyRunnable();

    @Override
    public final void run() {}
}
