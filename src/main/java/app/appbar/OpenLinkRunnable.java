package app.appbar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.info.DontKillMyAppUrl;

public final class OpenLinkRunnable implements Runnable {
    public final Activity activity;

    public OpenLinkRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        String url = DontKillMyAppUrl.buildUrl(activity);
        try {
            // If no app can open the link, or opening it is refused, a toast is shown instead of
            // crashing.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(activity, "No app found to open link", Toast.LENGTH_SHORT).show();
        }
    }
}
