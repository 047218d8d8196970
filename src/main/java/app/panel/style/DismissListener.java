/*
 * Shared dialog button listener that closes the dialog whichever button was pressed; callers reuse
 * the one eager instance.
 */
package app.panel.style;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE;

    static {
        DismissListener dismissListener = new DismissListener();
        INSTANCE = dismissListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
