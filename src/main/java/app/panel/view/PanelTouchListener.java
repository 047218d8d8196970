package app.panel.view;

import android.view.MotionEvent;
import android.view.View;

import app.panel.PanelController;

public final class PanelTouchListener implements View.OnTouchListener {

    public final PanelContract panel;
    public final PanelContract.PanelProvider provider;
    public final PanelController host;

    public PanelTouchListener(PanelContract panel, PanelContract.PanelProvider provider, PanelController host) {
        this.panel = panel;
        this.provider = provider;
        this.host = host;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A gesture already seen by the outside listener does not close the panel.
        if (panel.getLastTouchTime() == event.getDownTime()) {
            return false;
        }
        int eventCode = event.getAction();
        // 0 is ACTION_DOWN and 4 is ACTION_OUTSIDE; either closes the panel and consumes the
        // event.
        if (eventCode == 0 || eventCode == 4) {
            host.closePanel(null);
            return true;
        }
        return false;
    }

}
