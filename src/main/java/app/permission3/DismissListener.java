/*
 * Shared stateless dialog click handler that dismisses the dialog, whichever button index was
 * pressed.
 */
package app.permission3;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
