/*
 * Rebuilds the header's waves from a fixed preset list each time the seek bar moves, keeping as
 * many leading preset lines as the progress value.
 */
package app.ui.listener;

import com.evrelix.preferences.AdvancedSeekBarLayout;
import com.evrelix.volumepanem.service.ui.multiwave.MultiWaveHeader;

import android.text.TextUtils;

import java.util.List;

public final class WavePresetListener implements AdvancedSeekBarLayout.SeekBarChangeListener {
    public final MultiWaveHeader header;

    public WavePresetListener(MultiWaveHeader multiWaveHeader) {
        this.header = multiWaveHeader;
    }

    @Override public void onStartTrackingTouch2() { }
    @Override public void onStopTrackingTouch2(int progress) { }
    @Override public void onProgressChanged2(int progress, boolean fromUser) {
        // One preset wave per line; the progress picks how many of the first lines are used.
        List manual = kotlin.text.StringsKt.split("0,0,1,1,25\n5,-2,1.2,1.2,15\n10,-4,1.1,1,-10\n15,-6,1.7,1.4,20\n20,-7,1,1,-15\n25,-8,1.4,1.4,-28\n30,-9,1.1,1.1,28\n35,-10,1,1,-20\n40,-11,1.8,1.4,12\n45,-12,1.2,1.2,-12", new String[]{"\n"}, false, 0);
        
        // The preset has ten lines; a progress of 4 keeps the first four, and zero keeps none.
        int size = manual.size();
        int endBound = progress;
        if (progress < 0 || size < endBound) {
            new RuntimeException("Number of waves not in range: " + endBound);
            // A negative progress, or one above ten, falls back to half the lines, so a progress
            // of 12 keeps five.
            endBound = manual.size() / 2;
        }
    
        // The kept lines are joined back with newlines before being handed to the header.
        header.setWaves(TextUtils.join("\n", manual.subList(0, endBound)));
    }
}
