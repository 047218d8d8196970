package app.dialog;

public final class DialogButtonAction implements o.a.a.e.b {
    public final int index;
    public final Object runnable;

    public DialogButtonAction(int index, Object runnable) {
        this.index = index;
        this.runnable = runnable;
    }

    @Override // o.a.a.e.b
    public final void a(o.a.a.k.a dialog, int which) {
        int currentIndex = this.index;
        if (currentIndex != 0) {
            if (currentIndex == 1) {
                ((o.a.a.e) dialog).a();
                Runnable action = (Runnable) this.runnable;
                if (action != null) {
                    action.run();
                    return;
                }
                return;
            }
            throw null;
        }
        ((o.a.a.e) dialog).a();
        Runnable action = (Runnable) this.runnable;
        if (action != null) {
            action.run();
        }
    }
}
