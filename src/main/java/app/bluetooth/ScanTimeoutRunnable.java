package app.bluetooth;

// Ends the device search of the output chooser: shows the list, or the empty state
public final class ScanTimeoutRunnable implements Runnable {

    public final OverlayPopup popup;

    public ScanTimeoutRunnable(OverlayPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        if (popup.attached) popup.refresh(false);
    }
}
