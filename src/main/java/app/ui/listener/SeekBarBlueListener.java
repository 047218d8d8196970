/*
 * Applies every seek bar progress change straight to the thumb's shadow depth, ignoring the start
 * and stop of a touch.
 */
package app.ui.listener;

import com.evrelix.preferences.AdvancedSeekBarLayout;

import slider.thumb.OutlinedThumb;

public final class SeekBarBlueListener implements AdvancedSeekBarLayout.SeekBarChangeListener {
    public final OutlinedThumb target;

    public SeekBarBlueListener(OutlinedThumb thumb) {
        this.target = thumb;
    }

    @Override public void onStartTrackingTouch2() { }
    @Override public void onStopTrackingTouch2(int progress) { }
    @Override public void onProgressChanged2(int progress, boolean fromUser) {
        // No scaling is applied: a progress of 8 sets a shadow depth of 8.
        target.setShadowDepth(progress);
    }
}
