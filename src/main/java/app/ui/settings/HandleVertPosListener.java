/*
 * Applies the handle vertical position slider: each progress change is saved under
 * handle_top_bottom_vert_pos and, when the fragment has a handle window, passed to setVertPos so
 * the handle moves at once.
 */
package app.ui.settings;

import android.content.SharedPreferences;

import com.evrelix.preferences.AdvancedSeekBarLayout;

import app.panel.EdgeTab;

public final class HandleVertPosListener implements AdvancedSeekBarLayout.SeekBarChangeListener {

    public final CustomizeFragment fragment;

    public final SharedPreferences preferences;

    public HandleVertPosListener(CustomizeFragment customizeFragment, SharedPreferences sharedPreferences) {
        this.fragment = customizeFragment;
        this.preferences = sharedPreferences;
    }

    @Override
    public void onProgressChanged2(int progress, boolean fromUser) {
        // apply() writes asynchronously, so the live handle can update before the value reaches
        // disk.
        this.preferences.edit().putInt("handle_top_bottom_vert_pos", progress).apply();
        EdgeTab handleListener = this.fragment.handleWindow;
        if (handleListener != null) {
            handleListener.setVertPos(progress);
        }
    }

    @Override
    public void onStartTrackingTouch2() {
    }

    @Override
    public void onStopTrackingTouch2(int progress) {
    }
}
