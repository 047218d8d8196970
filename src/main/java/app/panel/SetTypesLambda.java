package app.panel;

import app.ui.panel.wrapper.PanelView;

import java.util.LinkedList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Arity 1: takes the panel view and returns Unit.
 */
public final class SetTypesLambda extends Lambda implements Function1 {

    public final LinkedList types;

    public SetTypesLambda(LinkedList list) {
        super(1);
        // Kept as passed, not copied.
        types = list;
    }

    @Override
    public Object invoke(Object panelView) {
        PanelView panelView2 = (PanelView) panelView;
        // Types are set before the layout refresh so the refresh uses them.
        panelView2.setTypes(types);
        panelView2.refreshLayout(true);
        return Unit.INSTANCE;
    }

}
