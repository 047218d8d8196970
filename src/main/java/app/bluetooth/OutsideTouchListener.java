package app.bluetooth;

import android.view.MotionEvent;
import android.view.View;

/**
 * A popup, simple outside touch event listener class
 */
public final class OutsideTouchListener implements View.OnTouchListener {

    // The relative parent popup
    public final OverlayPopup popup;

    /**
     * Construct a new {@link OutsideTouchListener} instance
     *
     * @param popup The popup instance
     */
    public OutsideTouchListener(final OverlayPopup popup) {
        this.popup = popup;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        boolean outside;

        // Only ACTION_OUTSIDE is consumed: the popup hides and true is returned. Every other
        // action returns false and goes on to the view's normal handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_OUTSIDE:
                this.popup.hide(false);

                outside = true;

                break;
            default:
                outside = false;

                break;
        }

        return outside;
    }
}
