/*
 * Supplies one preview icon per icon set: the system icon requested with argument 100.
 */
package app.ui.iconstyle;

import app.iconset.IconSet;

public final class SystemStyles implements IconStyleDialog.IconStyleProvider {
    @Override
    public int[] resolveIds(IconSet receiver) {
        return new int[]{ receiver.getSystemIcon(100) };
    }
}
