/*
 * A shared, stateless click listener whose only action is closing the dialog; use INSTANCE rather
 * than creating new objects.
 */
package app.ui.listener;

import android.content.DialogInterface;

public final class NoOpDismissClickListener implements DialogInterface.OnClickListener {

    public static final NoOpDismissClickListener INSTANCE = new NoOpDismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
