package app.ui.panel;

import app.ui.panel.wrapper.PanelView;

import com.evrelix.volumepanem.service.ui.panels.PanelColorOs6;

public final class ColorOs6ShortcutUpdate extends s.p.c.k_2 implements s.p.b.l_2 {
    public final int shortcut;

    public ColorOs6ShortcutUpdate(int shortcut) {
        super(1);
        this.shortcut = shortcut;
    }

    @Override
    public Object b(Object view) {
        ((PanelColorOs6) (PanelView) view).setCustomShortcut(this.shortcut);
        return s.l_2.a;
    }
}
