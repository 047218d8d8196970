/*
 * Turns a Runnable into a View.OnClickListener; every click runs the action and ignores the
 * clicked view.
 */
package app.listitem.holder;

import android.view.View;

public final class ClickRunnableWrapper implements View.OnClickListener {
    public final Runnable action;

    public ClickRunnableWrapper(Runnable runnable) {
        action = runnable;
    }

    public final void onClick(View view) {
        action.run();
    }
}
