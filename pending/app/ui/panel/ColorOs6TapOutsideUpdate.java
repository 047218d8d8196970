package app.ui.panel;

import app.ui.panel.wrapper.PanelView;

import com.evrelix.volumepanem.service.ui.panels.PanelColorOs6;

public final class ColorOs6TapOutsideUpdate extends s.p.c.k_2 implements s.p.b.l_2 {
    public final boolean enabled;

    public ColorOs6TapOutsideUpdate(boolean enabled) {
        super(1);
        this.enabled = enabled;
    }

    @Override
    public Object b(Object view) {
        ((PanelColorOs6) (PanelView) view).setTapOutsideToCollapse(this.enabled);
        return s.l_2.a;
    }
}
