/*
 * Both increment and decrement send the resulting progress to the controller's primary value with
 * fromUser false.
 */
package app.ui.listener;

import com.evrelix.preferences.AdvancedSeekBarLayout;

public final class SeekBarStepAdapter implements AdvancedSeekBarLayout.AdjustClickListener {
    public final ValueController controller;

    public SeekBarStepAdapter(ValueController controller) {
        this.controller = controller;
    }

    @Override public void onIncrement(int progress) { controller.setProgress(progress, false); }
    @Override public void onDecrement(int progress) { controller.setProgress(progress, false); }
}
