package app.panel;

import app.ui.panel.wrapper.PanelView;

public final class ShortcutRunnable implements Runnable {

    public final PanelController holder;
    public final PanelView shortcutPanel;

    public ShortcutRunnable(PanelController callback, PanelView panelView) {
        holder = callback;
        shortcutPanel = panelView;
    }

    @Override
    public final void run() {
        // oemType is read when this runs, not when it is built.
        shortcutPanel.updateShortcut(22, holder.oemType);
    }

}
