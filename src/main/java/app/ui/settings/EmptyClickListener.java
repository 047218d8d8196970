/*
 * Dialog button handler whose onClick does nothing; the static instance can be shared because the
 * class holds no state.
 */
package app.ui.settings;

import android.content.DialogInterface;

public final class EmptyClickListener implements DialogInterface.OnClickListener {

    public static final EmptyClickListener instance = new EmptyClickListener();

    public EmptyClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
