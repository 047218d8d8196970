/*
 * Adapts a Runnable to a dialog cancel callback, running it on every cancel whichever dialog was
 * cancelled.
 */
package app.ui.settings;

import android.content.DialogInterface;

public final class CancelRunListener implements DialogInterface.OnCancelListener {

    public final Runnable action;

    public CancelRunListener(Runnable runnable) {
        this.action = runnable;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.action.run();
    }
}
