/*
 * Works like the primary seek bar adapter but routes values into the controller's secondary
 * progress instead of the primary one.
 */
package app.ui.listener;

import com.evrelix.preferences.AdvancedSeekBarLayout;

public final class SeekBarSecondaryAdapter implements AdvancedSeekBarLayout.SeekBarChangeListener {
    public final ValueController controller;

    public SeekBarSecondaryAdapter(ValueController controller) {
        this.controller = controller;
    }

    @Override
    public void onStartTrackingTouch2() {
    }

    @Override
    public void onStopTrackingTouch2(int progress) {
        // On touch release the final progress is sent again, with fromUser false.
        this.controller.setSecondaryProgress(progress, false);
    }

    @Override
    public void onProgressChanged2(int progress, boolean fromUser) {
        this.controller.setSecondaryProgress(progress, fromUser);
    }
}
