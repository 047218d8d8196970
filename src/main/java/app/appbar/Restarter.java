package app.appbar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public final class Restarter {

    // Opens the page where users help translate the app
    public static void openTranslationHelp(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/apps/volume-styles/translate/")));
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(context, "No app found to open link", Toast.LENGTH_SHORT).show();
        }
    }
}
