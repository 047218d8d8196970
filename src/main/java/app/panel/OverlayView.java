package app.panel;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.permission3.DeviceInfo;
import app.permission3.WindowViewHelper;

/**
 * Tracks whether the view is in the window so show can update instead of adding twice.
 */
public final class OverlayView {

    public boolean attached;

    public final View view;
    public final WindowManager windowManager;

    public TouchDownListener touchListener;

    public interface TouchDownListener {

        void onTouchDown();

    }

    public OverlayView(
            Context context,
            WindowManager windowManager
    ) {
        this.windowManager = windowManager;

        view = new View(context);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                // 0 is MotionEvent.ACTION_DOWN, so only the start of a gesture notifies.
                if (motionEvent.getAction() == 0) {
                    TouchDownListener touchDownListener = OverlayView.this.touchListener;
                    if (touchDownListener != null) {
                        touchDownListener.onTouchDown();
                    }
                }
                // Returning false leaves the touch unconsumed.
                return false;
            }
        });
    }

    public final void hide() {
        // Cleared first, so a later show adds the view again.
        attached = false;
        WindowViewHelper.removeViewSafely(view, windowManager);
    }

    public final void show(int touchEdgeSize) {
        // A square window, touchEdgeSize on each side.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                touchEdgeSize,
                touchEdgeSize,
                DeviceInfo.overlayWindowType(),
                520,
                -3
        );
        try {
            if (attached) {
                WindowViewHelper.updateViewSafely(view, params, windowManager);
            } else {
                try {
                    WindowViewHelper.addViewSafely(view, params, windowManager);
                } catch (IllegalStateException e) {
                    WindowViewHelper.updateViewSafely(view, params, windowManager);
                }
                // Also reached after the fallback update.
                attached = true;
            }
        } catch (WindowManager.BadTokenException e) {
            // NOOP
        }
    }

}
