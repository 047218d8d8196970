package app.panel;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * Stateless, so one shared instance serves every dialog; it only dismisses.
 */
public final class NoopDismissListener implements AbstractDialog.OnClickListener {

    public static final NoopDismissListener INSTANCE = new NoopDismissListener();

    @Override
    public final void onClick(DialogInterface aVar, int i) {
        ((AbstractDialog) aVar).dismiss();
    }

}
