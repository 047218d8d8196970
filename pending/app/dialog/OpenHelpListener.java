package app.dialog;

import android.app.Activity;

import app.permission3.StoreLauncher;

public final class OpenHelpListener implements o.a.a.e.b {
    public final Activity activity;

    public OpenHelpListener(Activity activity) {
        this.activity = activity;
    }

    @Override // o.a.a.e.b
    public final void a(o.a.a.k.a dialog, int which) {
        StoreLauncher.openStorePage(this.activity);
        ((o.a.a.e) dialog).a();
    }
}
