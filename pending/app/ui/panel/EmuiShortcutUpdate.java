package app.ui.panel;

import app.ui.panel.wrapper.PanelView;

import com.evrelix.volumepanem.service.ui.panels.PanelEMUI;

public final class EmuiShortcutUpdate extends s.p.c.k_2 implements s.p.b.l_2 {
    public final int shortcut;

    public EmuiShortcutUpdate(int shortcut) {
        super(1);
        this.shortcut = shortcut;
    }

    @Override
    public Object b(Object view) {
        ((PanelEMUI) (PanelView) view).setCustomShortcut(this.shortcut);
        return s.l_2.a;
    }
}
