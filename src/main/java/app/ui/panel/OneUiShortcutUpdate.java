/*
 * Function applied to a panel view that sets its custom shortcut to the value captured at
 * construction.
 */
package app.ui.panel;

import app.ui.panel.wrapper.PanelView;

import com.evrelix.volumepanem.service.ui.panels.PanelOneUi;

public final class OneUiShortcutUpdate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int shortcut;

    public OneUiShortcutUpdate(int shortcut) {
        super(1);
        this.shortcut = shortcut;
    }

    /**
     * The cast is unchecked, so any view that is not a PanelOneUi throws ClassCastException.
     */
    @Override
    public Object invoke(Object view) {
        ((PanelOneUi) (PanelView) view).setCustomShortcut(this.shortcut);
        return kotlin.Unit.INSTANCE;
    }
}
