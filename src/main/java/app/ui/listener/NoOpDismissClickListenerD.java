/*
 * A single reusable click listener that closes the dialog and does nothing else; get it through
 * INSTANCE.
 */
package app.ui.listener;

import android.content.DialogInterface;

public final class NoOpDismissClickListenerD implements DialogInterface.OnClickListener {

    public static final NoOpDismissClickListenerD INSTANCE = new NoOpDismissClickListenerD();

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
