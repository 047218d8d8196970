/*
 * A toggle-button preference whose first four buttons are shown or hidden according to a layout
 * axis. setDirection records the axis and applies the visibility when the button group exists, and
 * buildButtons reapplies the recorded axis once the base class has created the buttons. A
 * direction set before the group is built is therefore stored and takes effect later.
 */
package com.evrelix.volumepanem.app.ui.modules.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.panel.style.PanelStyleManager;

public final class ToggleButtonDirectionPreference extends ToggleButtonPreference {

    /**
     * The default axis until setDirection is called; it is applied on the first buildButtons.
     */
    public PanelStyleManager.LayoutAxis direction = PanelStyleManager.LayoutAxis.LEFT_RIGHT_TOP_BOT;

    public ToggleButtonDirectionPreference(Context context) {
        super(context);
    }

    public ToggleButtonDirectionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleButtonDirectionPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ToggleButtonDirectionPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public final void setDirection(PanelStyleManager.LayoutAxis direction) {
        this.direction = direction;

        // Without a group there are no buttons yet, and buildButtons applies the stored value
        // later.
        if (toggleGroup == null) return;

        // The group needs at least four children. By ordinal: 0 hides buttons 0 and 1 and shows 2
        // and 3, 1 does the reverse, 2 shows all four and 3 hides all four. Any other ordinal
        // leaves visibility as it was.
        switch (direction.ordinal()) {
            case 0:
                toggleGroup.getChildAt(0).setVisibility(View.GONE);
                toggleGroup.getChildAt(1).setVisibility(View.GONE);
                toggleGroup.getChildAt(2).setVisibility(View.VISIBLE);
                toggleGroup.getChildAt(3).setVisibility(View.VISIBLE);
                break;
            case 1:
                toggleGroup.getChildAt(0).setVisibility(View.VISIBLE);
                toggleGroup.getChildAt(1).setVisibility(View.VISIBLE);
                toggleGroup.getChildAt(2).setVisibility(View.GONE);
                toggleGroup.getChildAt(3).setVisibility(View.GONE);
                break;
            case 2:
                toggleGroup.getChildAt(0).setVisibility(View.VISIBLE);
                toggleGroup.getChildAt(1).setVisibility(View.VISIBLE);
                toggleGroup.getChildAt(2).setVisibility(View.VISIBLE);
                toggleGroup.getChildAt(3).setVisibility(View.VISIBLE);
                break;
            case 3:
                toggleGroup.getChildAt(0).setVisibility(View.GONE);
                toggleGroup.getChildAt(1).setVisibility(View.GONE);
                toggleGroup.getChildAt(2).setVisibility(View.GONE);
                toggleGroup.getChildAt(3).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void buildButtons() {
        // The superclass runs first so the children exist before setDirection indexes them.
        super.buildButtons();

        setDirection(direction);
    }
}
