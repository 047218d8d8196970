/*
 * Dialog button handler that calls Restarter.openTranslationHelp with the stored context and then
 * dismisses the dialog; if that call throws, the dialog stays open.
 */
package app.ui.settings;

import android.content.Context;
import android.content.DialogInterface;

import app.appbar.Restarter;

public final class ClearPrefsListener implements DialogInterface.OnClickListener {

    public final Context context;

    public ClearPrefsListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Restarter.openTranslationHelp(this.context);
        dialogInterface.dismiss();
    }
}
