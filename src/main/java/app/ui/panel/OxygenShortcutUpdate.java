/*
 * Function applied to a panel view that sends the captured shortcut to one of two setters,
 * depending on the captured mode.
 */
package app.ui.panel;

import app.ui.panel.wrapper.PanelView;

import com.evrelix.volumepanem.service.ui.panels.PanelOxygenOs;

public final class OxygenShortcutUpdate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final int shortcut;

    public OxygenShortcutUpdate(int mode, int shortcut) {
        super(1);
        this.mode = mode;
        this.shortcut = shortcut;
    }

    @Override
    public final Object invoke(Object view) {
        // Both casts below are unchecked, so the view must be a PanelOxygenOs.
        int i = this.mode;
        // Mode 0 sets the main shortcut, mode 1 the top one
        if (i != 0) {
            if (i != 1) {
                // Any mode other than 0 or 1 ends here, because throwing null raises
                // NullPointerException.
                throw null;
            }
            ((PanelOxygenOs) (PanelView) view).setCustomShortcutTop(this.shortcut);
        } else {
            ((PanelOxygenOs) (PanelView) view).setCustomShortcut(this.shortcut);
        }
        return kotlin.Unit.INSTANCE;
    }
}
