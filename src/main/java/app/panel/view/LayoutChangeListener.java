package app.panel.view;

import android.view.View;

import app.panel.PanelController;
import app.panel.style.PanelStyleManager;

/**
 * Keeps the edge tab as tall as the panel in the left/right layout.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final PanelController host;
    public final PanelContract.PanelProvider panelProvider;

    public LayoutChangeListener(PanelContract panelInterface, PanelContract.PanelProvider panelProvider, PanelController panelController) {
        this.panelProvider = panelProvider;
        this.host = panelController;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (panelProvider.getPanel().getPanelPosType() == PanelStyleManager.LayoutAxis.LEFT_RIGHT) {
            // A layout from top 100 to bottom 700 gives a height of 600.
            host.getEdgeTab().setPanelHeight(bottom - top);
        }
    }

}
