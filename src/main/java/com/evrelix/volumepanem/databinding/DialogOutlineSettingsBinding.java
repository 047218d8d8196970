package com.evrelix.volumepanem.databinding;

import android.view.View;
import android.widget.LinearLayout;

import com.evrelix.preferences.AdvancedSeekBarLayout;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.extensions.SwitcherXLayout;

public final class DialogOutlineSettingsBinding {
    public final LinearLayout rootView;
    public final AdvancedSeekBarLayout thicknessLayout;
    public final SwitcherXLayout switcherxLayout;
    public final AdvancedSeekBarLayout animDurationLayout;

    private DialogOutlineSettingsBinding(View view) {
        rootView = (LinearLayout) view;
        thicknessLayout = view.findViewById(R.id.thickness_layout);
        switcherxLayout = view.findViewById(R.id.switcherx_layout);
        animDurationLayout = view.findViewById(R.id.anim_duration_layout);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogOutlineSettingsBinding bind(View view) {
        return new DialogOutlineSettingsBinding(view);
    }
}
