/*
 * Sets the outlined thumb's stroke width on every progress change; touch tracking events do
 * nothing.
 */
package app.ui.listener;

import com.evrelix.preferences.AdvancedSeekBarLayout;

import slider.thumb.OutlinedThumb;

public final class SeekBarGreenListener implements AdvancedSeekBarLayout.SeekBarChangeListener {
    public final OutlinedThumb target;

    public SeekBarGreenListener(OutlinedThumb outlinedThumbDrawable) {
        this.target = outlinedThumbDrawable;
    }

    @Override public void onStartTrackingTouch2() { }
    @Override public void onStopTrackingTouch2(int progress) { }
    @Override public void onProgressChanged2(int progress, boolean fromUser) {
        // Progress is used as it is, so a progress of 3 gives a stroke width of 3.
        target.setStrokeWidth(progress);
    }
}
