/*
 * When the dialog is cancelled, clears every pending callback and message on the panel's shared
 * handler, so delayed animation steps stop.
 */
package app.ui.listener;

import android.content.DialogInterface;

public final class CancelCallbacksListener implements DialogInterface.OnCancelListener {

    public final AnimatorOptionsPanel panel;

    public CancelCallbacksListener(AnimatorOptionsPanel animatorOptionsPanel) {
        this.panel = animatorOptionsPanel;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.panel.handler.removeCallbacksAndMessages(null);
    }
}
