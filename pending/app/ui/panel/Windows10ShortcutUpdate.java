package app.ui.panel;

import app.ui.panel.wrapper.PanelView;

import com.evrelix.volumepanem.service.ui.panels.PanelWindows10;

public final class Windows10ShortcutUpdate extends s.p.c.k_2 implements s.p.b.l_2 {
    public final int shortcut;

    public Windows10ShortcutUpdate(int shortcut) {
        super(1);
        this.shortcut = shortcut;
    }

    @Override
    public Object b(Object view) {
        ((PanelWindows10) (PanelView) view).setCustomShortcut(this.shortcut);
        return s.l_2.a;
    }
}
