package app.dialog;

public final class CloseOnlyListener implements o.a.a.e.b {
    public static final CloseOnlyListener INSTANCE = new CloseOnlyListener();

    @Override // o.a.a.e.b
    public final void a(o.a.a.k.a dialog, int which) {
        ((o.a.a.e) dialog).a();
    }
}
