/*
 * Android dialog button handler that dismisses the dialog and then runs the action. The action has
 * no null check, so it must be non-null or the click throws.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissThenRunListener implements DialogInterface.OnClickListener {
    public final Runnable action;

    public DismissThenRunListener(Runnable runnable) {
        this.action = runnable;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.action.run();
    }
}
