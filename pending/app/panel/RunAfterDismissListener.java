package app.panel;

import o.a.a.e;
import o.a.a.k.a;

public final class RunAfterDismissListener implements e.b {

    public final Runnable action;

    public RunAfterDismissListener(Runnable runnable) {
        action = runnable;
    }

    @Override
    public final void a(a aVar, int i) {
        ((e) aVar).a();
        action.run();
    }

}
