/*
 * Adapts a Runnable to a dialog button click: the Runnable runs first if it is not null, then the
 * dialog is dismissed; the button index is ignored.
 */
package app.colorpicker;

import android.content.DialogInterface;

public final class RunnableClickListener implements DialogInterface.OnClickListener {
    public final Runnable action;

    public RunnableClickListener(Runnable runnable) {
        this.action = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Runnable runnable = this.action;
        if (runnable != null) {
            runnable.run();
        }
        dialogInterface.dismiss();
    }
}
