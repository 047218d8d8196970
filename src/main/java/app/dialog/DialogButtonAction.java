/*
 * Button handler for MaterialDialog dialogs, where the index picks the branch: indexes 0 and 1
 * both dismiss first and then run the stored Runnable if it is non-null, so the action runs after
 * the dialog has closed.
 */
package app.dialog;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

public final class DialogButtonAction implements AbstractDialog.OnClickListener {
    public final int index;
    /**
     * Stored as Object and cast to Runnable on click.
     */
    public final Object runnable;

    public DialogButtonAction(int index, Object runnable) {
        this.index = index;
        this.runnable = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int currentIndex = this.index;
        if (currentIndex != 0) {
            if (currentIndex == 1) {
                ((AbstractDialog) dialog).dismiss();
                Runnable action = (Runnable) this.runnable;
                if (action != null) {
                    action.run();
                    return;
                }
                return;
            }
            // Any index other than 0 or 1 ends here and throws a NullPointerException on click.
            throw null;
        }
        ((AbstractDialog) dialog).dismiss();
        Runnable action = (Runnable) this.runnable;
        if (action != null) {
            action.run();
        }
    }
}
