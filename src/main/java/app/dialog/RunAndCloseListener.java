/*
 * MaterialDialog button handler that dismisses the dialog first and only then runs the action,
 * skipping it when null, so the action runs after the dialog has closed.
 */
package app.dialog;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

public final class RunAndCloseListener implements AbstractDialog.OnClickListener {
    public final Runnable action;

    public RunAndCloseListener(Runnable runnable) {
        this.action = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((AbstractDialog) dialog).dismiss();
        Runnable runnable = this.action;
        if (runnable != null) {
            runnable.run();
        }
    }
}
