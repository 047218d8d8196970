/*
 * Function applied to a panel view that sets its custom shortcut to the value captured at
 * construction.
 */
package app.ui.panel;

import app.ui.panel.wrapper.PanelView;

import com.evrelix.volumepanem.service.ui.panels.PanelEMUI;

public final class EmuiShortcutUpdate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int shortcut;

    public EmuiShortcutUpdate(int shortcut) {
        super(1);
        this.shortcut = shortcut;
    }

    /**
     * The cast is unchecked, so any view that is not a PanelEMUI throws ClassCastException.
     */
    @Override
    public Object invoke(Object view) {
        ((PanelEMUI) (PanelView) view).setCustomShortcut(this.shortcut);
        return kotlin.Unit.INSTANCE;
    }
}
