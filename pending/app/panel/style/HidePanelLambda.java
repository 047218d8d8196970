package app.panel.style;

import s.p.b.l_2;
import s.p.c.k_2;

import app.ui.panel.wrapper.PanelView;

public final class HidePanelLambda extends k_2 implements l_2 {
    public static final HidePanelLambda INSTANCE;

    static {
        HidePanelLambda lambda = new HidePanelLambda();
        INSTANCE = lambda;
    }

    public HidePanelLambda() {
        super(1);
    }

    @Override
    public Object b(Object obj) {
        PanelView.hide$default((PanelView) obj, false, 1, null);
        return s.l_2.a;
    }
}
