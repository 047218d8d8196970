/*
 * Dismisses the MaterialDialog-library dialog whose button was pressed and does nothing else, so
 * the one shared stateless instance can serve every caller.
 */
package app.dialog;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

public final class CancelListener implements AbstractDialog.OnClickListener {
    public static final CancelListener INSTANCE = new CancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((AbstractDialog) dialog).dismiss();
    }
}
