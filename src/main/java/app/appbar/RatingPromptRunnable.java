package app.appbar;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.home.MainActivity;

import app.buttons.ActionPopup;
import app.buttons.ActionPopup.PopupConfig;

/**
 * Builds the rating popup over the given layout. Each button writes has_shown_rate_dialog to the
 * given preferences.
 */
public final class RatingPromptRunnable implements Runnable {
    public final CoordinatorLayout layout;
    public final MainActivity activity;
    public final int backgroundColor;
    public final int textColor;
    public final int iconColor;
    public final Drawable drawable;
    public final SharedPreferences preferences;

    public RatingPromptRunnable(CoordinatorLayout layout, MainActivity activity,
                                int backgroundColor, int textColor, int iconColor,
                                Drawable drawable, SharedPreferences preferences) {
        this.layout = layout;
        this.activity = activity;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.iconColor = iconColor;
        this.drawable = drawable;
        this.preferences = preferences;
    }

    @Override
    public final void run() {
        ActionPopup builder = new ActionPopup(layout);
        builder.setMessage(activity.getString(R.string.rate_popup_leave_rating));
        // The colours and drawable are copied into the config before the popup is built.
        PopupConfig config = builder.config;
        config.backgroundColor = backgroundColor;
        config.textColor = textColor;
        config.iconColor = iconColor;
        config.drawable = drawable;
        // Ids 0 and 1 must match the branches in RatingButtonListener. "Rate" opens the store and
        // "never" only stores the flag.
        builder.setPositiveButton(
                activity.getString(R.string.rate),
                new RatingButtonListener(0, this));
        builder.setNegativeButton(
                activity.getString(R.string.never),
                new RatingButtonListener(1, this));

        // Nothing appears until build() and show() run, after both buttons are set.
        builder.build().show();
    }
}
