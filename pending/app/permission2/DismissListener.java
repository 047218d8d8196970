package app.permission2;

import o.a.a.e;
import o.a.a.k.a;

public final class DismissListener implements e.b {

    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void a(a aVar, int i) {
        ((e) aVar).a();
    }

}
