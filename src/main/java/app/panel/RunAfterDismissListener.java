package app.panel;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

public final class RunAfterDismissListener implements AbstractDialog.OnClickListener {

    public final Runnable action;

    /**
     * Dismisses before running the action, so the action sees a closed dialog.
     */
    public RunAfterDismissListener(Runnable runnable) {
        action = runnable;
    }

    @Override
    public final void onClick(DialogInterface aVar, int i) {
        ((AbstractDialog) aVar).dismiss();
        action.run();
    }

}
