/*
 * Supplies one preview icon per icon set: the alarm icon requested with argument 100.
 */
package app.ui.iconstyle;

import app.iconset.IconSet;

public final class AlarmStyles implements IconStyleDialog.IconStyleProvider {
    @Override
    public int[] resolveIds(IconSet receiver) {
        return new int[]{ receiver.getAlarmIcon(100) };
    }
}
