/*
 * Adapts a Kotlin one-argument function that takes a Boolean into a call that sets the
 * controller's enabled state.
 */
package app.ui.listener;

public final class BooleanSwitchLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final ValueController controller;

    public BooleanSwitchLambda(ValueController controller) {
        super(1);
        this.controller = controller;
    }

    @Override public Object invoke(Object obj) {
        // Unboxing assumes the argument is a non-null Boolean.
        boolean enabled = ((Boolean) obj).booleanValue();
        controller.setEnabledState(enabled);
        return kotlin.Unit.INSTANCE;
    }
}
