package app.panel.view;

import android.view.MotionEvent;
import android.view.View;

import app.panel.PanelController;

/**
 * Down (0) or move (2) records the gesture and restarts the auto-hide timer.
 */
public final class PanelOutsideTouchListener implements View.OnTouchListener {

    public final PanelContract panel;
    public final PanelController host;

    public PanelOutsideTouchListener(PanelContract panelContract, PanelController panelController) {
        panel = panelContract;
        host = panelController;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int eventAction = event.getAction();
        if (eventAction == 0 || eventAction == 2) {
            panel.setLastTouchTime(event.getDownTime());
            host.scheduleAutoHide();
        }
        // Unconsumed, so the panel's own views still get the touch.
        return false;
    }

}
