package app.ui.panel;

import app.ui.panel.wrapper.PanelView;

import com.evrelix.volumepanem.service.ui.panels.PanelOneUi3Expanded;

public final class OneUi3BlurAmountUpdate extends s.p.c.k_2 implements s.p.b.l_2 {
    public final int amount;

    public OneUi3BlurAmountUpdate(int amount) {
        super(1);
        this.amount = amount;
    }

    @Override
    public Object b(Object view) {
        PanelView panel = (PanelView) view;
        if (panel instanceof PanelOneUi3Expanded) {
            ((PanelOneUi3Expanded) panel).setBlurAmount(this.amount);
        }
        return s.l_2.a;
    }
}
