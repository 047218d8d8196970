/*
 * Singleton Kotlin one-argument function that asks the given PanelView to close and returns Unit.
 */
package app.panel.style;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.ui.panel.wrapper.PanelView;

public final class HidePanelLambda extends Lambda implements Function1 {
    public static final HidePanelLambda INSTANCE;

    static {
        HidePanelLambda lambda = new HidePanelLambda();
        INSTANCE = lambda;
    }

    public HidePanelLambda() {
        // Arity 1 matches Function1. invoke casts its argument, so input that is not a PanelView
        // throws ClassCastException.
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        ((PanelView) obj).onCloseRequested();
        return kotlin.Unit.INSTANCE;
    }
}
