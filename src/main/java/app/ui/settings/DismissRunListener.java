/*
 * Adapts a Runnable to a dialog dismiss callback, running it every time the dialog reports a
 * dismiss.
 */
package app.ui.settings;

import android.content.DialogInterface;

public final class DismissRunListener implements DialogInterface.OnDismissListener {

    public final Runnable action;

    public DismissRunListener(Runnable runnable) {
        this.action = runnable;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.action.run();
    }
}
