package app.ui.panel;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.evrelix.volumepanem.R;

// One UI 3 expanded panel: blur behind the panel (needs screen capture) and its amount
public final class ScreenCaptureChecker {

    public static boolean isBlurEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.key_one_ui_3_blur_panel), false);
    }

    public static boolean isScreenCaptureEnabled(Context context) {
        return isBlurEnabled(context);
    }

    public static int getBlurAmount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.key_one_ui_3_blur_amount), 15);
    }
}
