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
        this.popup.holder.attacher.attach(this.popup.pendingResults, this.popup.anchor, 0);

        this.popup.registry.register(this.popup.registryKey);

        if ((this.popup.popupState != null) && (this.popup.popupState.listener != null)) {
            this.popup.popupState.listener.onShow(this.popup.host);
        }

        this.popup.attached = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewDetachedFromWindow(final View view) {
        this.popup.attached = false;

        this.popup.holder.attacher.detach(this.popup.anchor);

        this.popup.registry.unregister(this.popup.registryKey);

        if ((this.popup.popupState != null) && (this.popup.popupState.listener != null)) {
            this.popup.popupState.listener.onDismiss(this.popup.host);
        }
    }
}
