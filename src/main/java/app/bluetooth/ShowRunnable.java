package app.bluetooth;

/**
 * A runnable class which will show the popup
 */
public final class ShowRunnable implements Runnable {

    // The parent popup
    public final OverlayPopup popup;

    /**
     * Construct a new {@link ShowRunnable} instance
     *
     * @param popup The popup instance
     */
    public ShowRunnable(final OverlayPopup popup) {
        this.popup = popup;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        // This always calls show(true); posting this runnable defers the show to whichever thread
        // runs it.
        this.popup.show(true);
    }
}
