package app.bluetooth;

import android.view.View;

/**
 * A simple view attach state listener that will handle popup
 * attachment and calling the necessary popup listener's methods
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {

    // The outer popup instance
    public final OverlayPopup popup;

    /**
     * Construct a new {@link AttachStateListener} instance
     *
     * @param popup The popup instance
     */
    public AttachStateListener(final OverlayPopup popup) {
        this.popup = popup;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewAttachedToWindow(final View view) {
        // Receivers register before attached turns true, and on detach the flag drops before
        // unregistering, so attached is never true without registered receivers.
        this.popup.registerReceivers();

        this.popup.attached = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewDetachedFromWindow(final View view) {
        // This is the reverse of the attach order above.
        this.popup.attached = false;

        this.popup.unregisterReceivers();
    }
}
