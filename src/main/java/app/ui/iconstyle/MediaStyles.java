/*
 * Supplies two preview icons per set: the media and the Bluetooth media icons, both for argument
 * 100.
 */
package app.ui.iconstyle;

import app.iconset.IconSet;

public final class MediaStyles implements IconStyleDialog.IconStyleProvider {
    @Override
    public int[] resolveIds(IconSet receiver) {
        return new int[]{ receiver.getMediaIcon(100), receiver.getBluetoothMediaIcon(100) };
    }
}
