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
    public final void onButtonChecked(MaterialButtonToggleGroup materialButtonToggleGroup, int i, boolean z) {
        EdgeTab.HandlePosition handlePosition;
        String str;
        if (z) {
            if (i == this.binding.buttonOne.getId()) {
                handlePosition = EdgeTab.HandlePosition.LEFT;
                str = "handle_top_bottom_pos_left";
            } else if (i == this.binding.buttonTwo.getId()) {
                handlePosition = EdgeTab.HandlePosition.RIGHT;
                str = "handle_top_bottom_pos_right";
            } else {
                return;
            }
            this.preferences.edit().putString("handle_top_bottom_pos", str).apply();
            EdgeTab handleListener = this.fragment.handleWindow;
            if (handleListener != null) {
                handleListener.setPosition(handlePosition);
            }
        }
    }
}
