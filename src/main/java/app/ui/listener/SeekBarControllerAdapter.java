package app.ui.listener;

import com.evrelix.preferences.AdvancedSeekBarLayout;

// Forwards seek bar changes to the controller's primary value.
public final class SeekBarControllerAdapter implements AdvancedSeekBarLayout.SeekBarChangeListener {
    public final ValueController controller;

    public SeekBarControllerAdapter(ValueController controller) {
        this.controller = controller;
    }

    @Override public void onStartTrackingTouch2() { }
    /**
     * The final value at touch release is reported with fromUser false, even though a drag
     * produced it.
     */
    @Override public void onStopTrackingTouch2(int progress) { 
        controller.setProgress(progress, false); 
    }
    @Override public void onProgressChanged2(int progress, boolean fromUser) { 
        // Passes the seek bar's fromUser flag through unchanged.
        controller.setProgress(progress, fromUser); 
    }
}
