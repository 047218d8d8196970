/*
 * Dismisses the pressed MaterialDialog-library dialog and nothing more; the one shared instance
 * holds no state, so any dialog can reuse it.
 */
package app.dialog;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

public final class CloseOnlyListener implements AbstractDialog.OnClickListener {
    public static final CloseOnlyListener INSTANCE = new CloseOnlyListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((AbstractDialog) dialog).dismiss();
    }
}
