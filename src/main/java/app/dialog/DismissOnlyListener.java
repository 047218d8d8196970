/*
 * Dismisses the pressed MaterialDialog-library dialog and does nothing else; the single shared
 * instance keeps no state between clicks.
 */
package app.dialog;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

public final class DismissOnlyListener implements AbstractDialog.OnClickListener {
    public static final DismissOnlyListener INSTANCE = new DismissOnlyListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((AbstractDialog) dialog).dismiss();
    }
}
