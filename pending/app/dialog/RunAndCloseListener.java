package app.dialog;

public final class RunAndCloseListener implements o.a.a.e.b {
    public final Runnable action;

    public RunAndCloseListener(Runnable runnable) {
        this.action = runnable;
    }

    @Override // o.a.a.e.b
    public final void a(o.a.a.k.a dialog, int which) {
        ((o.a.a.e) dialog).a();
        Runnable runnable = this.action;
        if (runnable != null) {
            runnable.run();
        }
    }
}
