package app.appbar;

/**
 * [IdleRunnable] is simply just an empty Runnable.
 */
public final class IdleRunnable implements Runnable {
    /**
     * One shared instance: this no-op runnable holds no state.
     */
    public static final IdleRunnable INSTANCE = new IdleRunnable();

    @Override
    public final void run() {}

}
