package app.panel;

import o.a.a.e;
import o.a.a.k.a;

public final class NoopDismissListener implements e.b {

    public static final NoopDismissListener INSTANCE = new NoopDismissListener();

    @Override
    public final void a(a aVar, int i) {
        ((e) aVar).a();
    }

}
