/*
 * Handles a popup's positive button: runs positiveAction if one is set, then dismisses the owning
 * ActionPopup, so the popup closes even when there is no action.
 */
package app.buttons;

import android.view.View;

public final class PositiveClickListener implements View.OnClickListener {

    public final ActionPopup owner;
    public final ActionPopup.PopupConfig item;

    public PositiveClickListener(ActionPopup owner, ActionPopup.PopupConfig item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Runnable runnable = this.item.positiveAction;
        if (runnable != null) {
            runnable.run();
        }
        // The action runs before dismissal; if the action throws, the popup stays open.
        this.owner.dismiss();
    }
}
