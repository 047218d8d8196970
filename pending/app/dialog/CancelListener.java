package app.dialog;

public final class CancelListener implements o.a.a.e.b {
    public static final CancelListener INSTANCE = new CancelListener();

    @Override // o.a.a.e.b
    public final void a(o.a.a.k.a dialog, int which) {
        ((o.a.a.e) dialog).a();
    }
}
