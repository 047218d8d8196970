/*
 * Function applied to a panel view that sets the blur amount captured at construction, but only on
 * expanded One UI 3 panels.
 */
package app.ui.panel;

import app.ui.panel.wrapper.PanelView;

import com.evrelix.volumepanem.service.ui.panels.PanelOneUi3Expanded;

public final class OneUi3BlurAmountUpdate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int amount;

    public OneUi3BlurAmountUpdate(int amount) {
        super(1);
        this.amount = amount;
    }

    @Override
    public Object invoke(Object view) {
        PanelView panel = (PanelView) view;
        // Panels of any other type are left unchanged, and no exception is thrown for them.
        if (panel instanceof PanelOneUi3Expanded) {
            ((PanelOneUi3Expanded) panel).setBlurAmount(this.amount);
        }
        return kotlin.Unit.INSTANCE;
    }
}
