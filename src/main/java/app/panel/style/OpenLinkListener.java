/*
 * Dialog button listener that opens a link built by DontKillMyAppUrl in any app that handles a
 * view intent, using the activity given at construction.
 */
package app.panel.style;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.info.DontKillMyAppUrl;

public final class OpenLinkListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public OpenLinkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = this.activity;
        String url = DontKillMyAppUrl.buildUrl(context);

        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(context, "No app found to open link", 0).show();
        }
        dialog.dismiss();
    }
}
