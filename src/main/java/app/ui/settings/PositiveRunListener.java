/*
 * Adapts a Runnable to a dialog button click, running it whichever button index was pressed.
 */
package app.ui.settings;

import android.content.DialogInterface;

public final class PositiveRunListener implements DialogInterface.OnClickListener {

    public final Runnable action;

    public PositiveRunListener(Runnable runnable) {
        this.action = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.action.run();
    }
}
