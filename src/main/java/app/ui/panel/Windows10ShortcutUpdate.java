/*
 * Function applied to a panel view that sets its custom shortcut to the value captured at
 * construction.
 */
package app.ui.panel;

import app.ui.panel.wrapper.PanelView;

import com.evrelix.volumepanem.service.ui.panels.PanelWindows10;

public final class Windows10ShortcutUpdate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int shortcut;

    public Windows10ShortcutUpdate(int shortcut) {
        super(1);
        this.shortcut = shortcut;
    }

    /**
     * The cast is unchecked, so any view that is not a PanelWindows10 throws ClassCastException.
     */
    @Override
    public Object invoke(Object view) {
        ((PanelWindows10) (PanelView) view).setCustomShortcut(this.shortcut);
        return kotlin.Unit.INSTANCE;
    }
}
