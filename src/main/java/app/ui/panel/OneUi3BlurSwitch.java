/*
 * Function applied to a panel view that turns blur on or off with the captured flag, but only on
 * expanded One UI 3 panels.
 */
package app.ui.panel;

import app.ui.panel.wrapper.PanelView;

import com.evrelix.volumepanem.service.ui.panels.PanelOneUi3Expanded;

public final class OneUi3BlurSwitch extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final boolean enabled;

    public OneUi3BlurSwitch(boolean enabled) {
        super(1);
        this.enabled = enabled;
    }

    @Override
    public Object invoke(Object view) {
        PanelView panel = (PanelView) view;
        // Panels of any other type are left unchanged, and no exception is thrown for them.
        if (panel instanceof PanelOneUi3Expanded) {
            ((PanelOneUi3Expanded) panel).setBlurEnabled(this.enabled);
        }
        return kotlin.Unit.INSTANCE;
    }
}
