/*
 * Supplies one preview icon per icon set: the Bluetooth voice-call icon requested with argument
 * 100.
 */
package app.ui.iconstyle;

import app.iconset.IconSet;

public final class BluetoothVoiceCallStyles implements IconStyleDialog.IconStyleProvider {
    @Override
    public int[] resolveIds(IconSet receiver) {
        return new int[]{ receiver.getVoiceCallBluetoothIcon(100) };
    }
}
