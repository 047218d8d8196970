/*
 * A stateless singleton click listener that only dismisses the dialog it belongs to; reuse
 * INSTANCE for any such button.
 */
package app.ui.listener;

import android.content.DialogInterface;

public final class NoOpDismissClickListenerB implements DialogInterface.OnClickListener {

    public static final NoOpDismissClickListenerB INSTANCE = new NoOpDismissClickListenerB();

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
