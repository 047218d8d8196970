package app.ui.listener;

public final class BooleanSwitchLambda extends s.p.c.k_2 implements s.p.b.l_2 {
    public final ValueController controller;

    public BooleanSwitchLambda(ValueController controller) {
        super(1);
        this.controller = controller;
    }

    @Override public Object b(Object obj) {
        boolean enabled = ((Boolean) obj).booleanValue();
        controller.setEnabledState(enabled);
        return s.l_2.a;
    }
}
