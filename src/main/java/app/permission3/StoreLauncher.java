/*
 * Opens an app's store listing, first through a market: URI and, if no activity handles that,
 * through the web listing URL.
 */
package app.permission3;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class StoreLauncher {
    public static final void openStorePage(Context context) {
        // Fixed package id of the listing this shortcut opens.
        openStoreListing(context, "com.example.volumepanem");
    }

    public static final void openStoreListing(Context context, String id) {
        Uri uri = Uri.parse("market://details?id=" + id);
        Intent goToApp = new Intent("android.intent.action.VIEW", uri).addFlags(1208483840);
        try {
            context.startActivity(goToApp);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                // The fallback intent carries none of the first intent's flags; a second failure
                // is printed and swallowed, so the method never throws ActivityNotFoundException.
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }

}
