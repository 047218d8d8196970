package app.appbar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evrelix.volumepanem.R;

import app.permission3.DeviceInfo;

public final class FeedbackButtonListener implements Runnable {
    /**
     * Selects the branch in run(): 0 sends feedback, 1 declines. Any other value throws.
     */
    public final int buttonId;
    public final Object prompt;

    public FeedbackButtonListener(int id, Object prompt) {
        this.buttonId = id;
        this.prompt = prompt;
    }

    @Override
    public final void run() {
        int id = this.buttonId;
        // The flag is written before the mail intent is built, so it stays set even when no mail
        // app exists.
        if (id == 0) {
            ((FeedbackPromptRunnable) this.prompt).preferences.edit().putBoolean("has_shown_rate_dialog", true).apply();

            Context context = ((FeedbackPromptRunnable) this.prompt).activity;
            String subject = context.getString(R.string.app_name) + " " + context.getString(R.string.feedback);
            // The device report comes first, and two line breaks leave room for the user's own
            // text.
            String body = DeviceInfo.buildReport(context) + "\n\n";

            // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps.
            Intent intent = new Intent(Intent.ACTION_SENDTO)
                    .setData(Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_EMAIL, new String[]{"support@volumepanel.example"})
                    .putExtra(Intent.EXTRA_SUBJECT, subject)
                    .putExtra(Intent.EXTRA_TEXT, body);
            // With no app to handle the intent, nothing happens and nothing is shown.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }

        } else if (id == 1) {
            ((FeedbackPromptRunnable) this.prompt).preferences
                    .edit().putBoolean("has_shown_rate_dialog", true).apply();
        } else {
            // Throwing null raises a NullPointerException for an unknown button id.
            throw null;
        }
    }
}
