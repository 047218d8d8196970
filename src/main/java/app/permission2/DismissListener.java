package app.permission2;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * Stateless, so one shared instance serves every dialog; it only dismisses.
 */
public final class DismissListener implements AbstractDialog.OnClickListener {

    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(DialogInterface aVar, int i) {
        ((AbstractDialog) aVar).dismiss();
    }

}
