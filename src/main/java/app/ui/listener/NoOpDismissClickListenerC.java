/*
 * A shared click listener with no state; clicking simply dismisses the dialog, and INSTANCE serves
 * every caller.
 */
package app.ui.listener;

import android.content.DialogInterface;

public final class NoOpDismissClickListenerC implements DialogInterface.OnClickListener {

    public static final NoOpDismissClickListenerC INSTANCE = new NoOpDismissClickListenerC();

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
