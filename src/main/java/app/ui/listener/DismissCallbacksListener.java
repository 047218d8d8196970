/*
 * When the dialog is dismissed, drops all callbacks and messages queued on the panel's handler,
 * including delayed animation steps, so none run after it closes.
 */
package app.ui.listener;

import android.content.DialogInterface;

public final class DismissCallbacksListener implements DialogInterface.OnDismissListener {

    public final AnimatorOptionsPanel panel;

    public DismissCallbacksListener(AnimatorOptionsPanel animatorOptionsPanel) {
        this.panel = animatorOptionsPanel;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.panel.handler.removeCallbacksAndMessages(null);
    }
}
