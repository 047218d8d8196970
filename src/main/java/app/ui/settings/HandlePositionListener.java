/*
 * Maps the two-button toggle group to the handle side: a checked first button means LEFT and a
 * checked second button means RIGHT. The choice is saved as a string under handle_top_bottom_pos
 * and then applied to the fragment's handle window, if one exists.
 */
package app.ui.settings;

import android.content.SharedPreferences;

import com.google.android.material.button.MaterialButtonToggleGroup;

import app.panel.EdgeTab;
import app.ui.binding.SeekBarToggleBinding;

public final class HandlePositionListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {

    public final CustomizeFragment fragment;

    public final SeekBarToggleBinding binding;

    public final SharedPreferences preferences;

    public HandlePositionListener(CustomizeFragment customizeFragment, SeekBarToggleBinding seekBarToggleBinding, SharedPreferences sharedPreferences) {
        this.fragment = customizeFragment;
        this.binding = seekBarToggleBinding;
        this.preferences = sharedPreferences;
    }

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup materialButtonToggleGroup, int checkedId, boolean isChecked) {
        EdgeTab.HandlePosition handlePosition;
        String storedPosition;
        // The group also reports buttons being unchecked; those events are ignored, so a switch of
        // side is acted on once, for the newly checked button.
        if (isChecked) {
            if (checkedId == this.binding.buttonOne.getId()) {
                handlePosition = EdgeTab.HandlePosition.LEFT;
                storedPosition = "handle_top_bottom_pos_left";
            } else if (checkedId == this.binding.buttonTwo.getId()) {
                handlePosition = EdgeTab.HandlePosition.RIGHT;
                storedPosition = "handle_top_bottom_pos_right";
            } else {
                // An id that matches neither button leaves both the preferences and the handle
                // untouched.
                return;
            }
            this.preferences.edit().putString("handle_top_bottom_pos", storedPosition).apply();
            EdgeTab handleListener = this.fragment.handleWindow;
            if (handleListener != null) {
                handleListener.setPosition(handlePosition);
            }
        }
    }
}
