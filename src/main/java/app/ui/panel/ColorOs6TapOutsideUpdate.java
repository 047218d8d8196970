/*
 * Function applied to a panel view that sets whether tapping outside collapses it, using the flag
 * captured at construction.
 */
package app.ui.panel;

import app.ui.panel.wrapper.PanelView;

import com.evrelix.volumepanem.service.ui.panels.PanelColorOs6;

public final class ColorOs6TapOutsideUpdate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final boolean enabled;

    public ColorOs6TapOutsideUpdate(boolean enabled) {
        super(1);
        this.enabled = enabled;
    }

    /**
     * The cast is unchecked, so any view that is not a PanelColorOs6 throws ClassCastException.
     */
    @Override
    public Object invoke(Object view) {
        ((PanelColorOs6) (PanelView) view).setTapOutsideToCollapse(this.enabled);
        return kotlin.Unit.INSTANCE;
    }
}
