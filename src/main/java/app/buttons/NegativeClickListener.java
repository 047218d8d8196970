/*
 * Handles a popup's negative button: runs negativeAction if one is set, then dismisses the owning
 * ActionPopup, so the popup closes even when there is no action.
 */
package app.buttons;

import android.view.View;

public final class NegativeClickListener implements View.OnClickListener {

    public final ActionPopup owner;
    public final ActionPopup.PopupConfig item;

    public NegativeClickListener(ActionPopup owner, ActionPopup.PopupConfig item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Runnable runnable = this.item.negativeAction;
        if (runnable != null) {
            runnable.run();
        }
        // Dismissal comes after the action, so the action runs while the popup is still open; if
        // the action throws, dismiss is not reached.
        this.owner.dismiss();
    }
}
