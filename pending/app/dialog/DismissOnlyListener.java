package app.dialog;

public final class DismissOnlyListener implements o.a.a.e.b {
    public static final DismissOnlyListener INSTANCE = new DismissOnlyListener();

    @Override // o.a.a.e.b
    public final void a(o.a.a.k.a dialog, int which) {
        ((o.a.a.e) dialog).a();
    }
}
