/*
 * Sets the wave header's height on every seek bar progress change; the start and stop of a touch
 * do nothing.
 */
package app.ui.listener;

import com.evrelix.preferences.AdvancedSeekBarLayout;
import com.evrelix.volumepanem.service.ui.multiwave.MultiWaveHeader;

public final class WaveHeightListener implements AdvancedSeekBarLayout.SeekBarChangeListener {
    public final MultiWaveHeader header;

    public WaveHeightListener(MultiWaveHeader multiWaveHeader) {
        this.header = multiWaveHeader;
    }

    @Override public void onStartTrackingTouch2() { }
    @Override public void onStopTrackingTouch2(int progress) { }
    @Override public void onProgressChanged2(int progress, boolean fromUser) {
        // The height is the raw progress, so a progress of 40 sets a height of 40.
        header.setWaveHeight(progress);
    }
}
