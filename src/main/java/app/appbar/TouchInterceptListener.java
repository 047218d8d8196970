package app.appbar;

import android.view.MotionEvent;
import android.view.View;

public final class TouchInterceptListener implements View.OnTouchListener {
    public final AppBarCornerController controller;

    public TouchInterceptListener(AppBarCornerController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Keeps the parent from taking over the gesture while this view is touched.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        int action = motionEvent.getAction();
        // The controller is off while a finger is down or moving, and back on after up or cancel.
        // Every event is consumed.
        if (action == MotionEvent.ACTION_DOWN) {
            controller.enabled = false;
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            controller.enabled = true;
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            controller.enabled = false;
            return true;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            controller.enabled = true;
            return true;
        }
        return true;
    }
}
