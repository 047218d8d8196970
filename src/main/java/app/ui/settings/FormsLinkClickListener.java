package app.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Click listener for a link to the feedback form.
 */
public final class FormsLinkClickListener implements View.OnClickListener {

    /**
     * Reference to the {@link ThemePickerFragment} instance that this listener was instantiated from.
     */
    public final ThemePickerFragment fragment;

    /**
     * The fragment supplies the context that opens the link.
     */
    public FormsLinkClickListener(ThemePickerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens the link to the feedback form.
     *
     * @param view The view that was clicked.
     */
    @Override
    public final void onClick(View view) {
        Context context = this.fragment.requireContext();

        String url = "https://forms.gle/EXAMPLE_FORM_ID";
        // If no app can handle the link, or the target refuses the launch, a short toast is shown
        // instead of crashing.
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(context, "No app found to open link", Toast.LENGTH_SHORT).show();
        }
    }
}
