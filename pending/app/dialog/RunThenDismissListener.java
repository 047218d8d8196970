package app.dialog;

import android.view.View;

public final class RunThenDismissListener implements View.OnClickListener {
    public final Runnable action;
    public final l.b.k.l_2 dialog;

    public RunThenDismissListener(Runnable runnable, l.b.k.l_2 dialog) {
        this.action = runnable;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.action.run();
        this.dialog.dismiss();
    }
}
