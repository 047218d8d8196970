/*
 * Adapts a Runnable into a View.OnClickListener that runs it on every click, whichever view was
 * clicked.
 */
package app.listitem.holder;

import android.view.View;

public final class ClickRunnableDispatcher implements View.OnClickListener {
    public final Runnable action;

    public ClickRunnableDispatcher(Runnable runnable) {
        action = runnable;
    }

    public final void onClick(View view) {
        action.run();
    }
}
