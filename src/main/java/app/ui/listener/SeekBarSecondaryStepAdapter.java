/*
 * Forwards the step buttons' new progress to the controller's secondary value, always flagged as
 * not from the user, whether the value went up or down.
 */
package app.ui.listener;

import com.evrelix.preferences.AdvancedSeekBarLayout;

public final class SeekBarSecondaryStepAdapter implements AdvancedSeekBarLayout.AdjustClickListener {
    public final ValueController controller;

    public SeekBarSecondaryStepAdapter(ValueController controller) {
        this.controller = controller;
    }

    @Override public void onIncrement(int progress) { controller.setSecondaryProgress(progress, false); }
    @Override public void onDecrement(int progress) { controller.setSecondaryProgress(progress, false); }
}
