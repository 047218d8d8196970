/*
 * Supplies two preview icons per set: the brightness icon for argument 100, then the
 * auto-brightness icon.
 */
package app.ui.iconstyle;

import app.iconset.IconSet;

public final class BrightnessStyles implements IconStyleDialog.IconStyleProvider {
    @Override
    public int[] resolveIds(IconSet receiver) {
        return new int[]{ receiver.getBrightnessIcon(100), receiver.getAutoBrightnessIcon() };
    }
}
