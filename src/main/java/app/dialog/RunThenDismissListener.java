/*
 * View click handler tied to an AlertDialog. It runs the action first and then dismisses the
 * dialog, so the action sees the dialog still open, and a null action throws before the dismissal.
 */
package app.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
public final class RunThenDismissListener implements View.OnClickListener {
    public final Runnable action;
    public final AlertDialog dialog;

    public RunThenDismissListener(Runnable runnable, AlertDialog dialog) {
        this.action = runnable;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.action.run();
        this.dialog.dismiss();
    }
}
