package app.panel;

import app.ui.panel.wrapper.PanelView;

public final class ShortcutRunnable implements Runnable {

    public final ShortcutTask.Callback holder;
    public final PanelView shortcutPanel;

    public ShortcutRunnable(ShortcutTask.Callback callback, PanelView panelView) {
        holder = callback;
        shortcutPanel = panelView;
    }

    @Override
    public final void run() {
        shortcutPanel.getPanelShortcuts().configure(22, holder.parent.outer.getOemType());
    }

}
