package app.ui.panel;

import app.ui.panel.wrapper.PanelView;

import com.evrelix.volumepanem.service.ui.panels.PanelOneUi3Expanded;

public final class OneUi3BlurToggle extends s.p.c.k_2 implements s.p.b.l_2 {
    public final boolean enabled;

    public OneUi3BlurToggle(boolean enabled) {
        super(1);
        this.enabled = enabled;
    }

    @Override
    public Object b(Object view) {
        PanelView panel = (PanelView) view;
        if (panel instanceof PanelOneUi3Expanded) {
            ((PanelOneUi3Expanded) panel).setBlurEnabled(this.enabled);
        }
        return s.l_2.a;
    }
}
