/*
 * A dialog click listener whose onClick ignores its arguments; the single shared instance is
 * reused rather than allocated per dialog.
 */
package app.ui.iconorder;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {}
}
