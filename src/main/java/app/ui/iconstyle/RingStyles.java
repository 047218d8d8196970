/*
 * Supplies three preview icons per set: ring for argument 100, then vibration, then ring off.
 */
package app.ui.iconstyle;

import app.iconset.IconSet;

public final class RingStyles implements IconStyleDialog.IconStyleProvider {
    @Override
    public int[] resolveIds(IconSet receiver) {
        return new int[]{ receiver.getRingIcon(100), receiver.getVibrationIcon(), receiver.getRingOffIcon() };
    }
}
