/*
 * Used when no icon style key is given, so every stream gets a preview. Supplies eight icons per
 * set, in order: brightness, media, Bluetooth media, ring off, vibration, ring, alarm and voice,
 * with argument 100 where one is taken.
 */
package app.ui.iconstyle;

import app.iconset.IconSet;

public final class DefaultStyles implements IconStyleDialog.IconStyleProvider {
    @Override
    public int[] resolveIds(IconSet receiver) {
        return new int[]{
                receiver.getBrightnessIcon(100),
                receiver.getMediaIcon(100),
                receiver.getBluetoothMediaIcon(100),
                receiver.getRingOffIcon(),
                receiver.getVibrationIcon(),
                receiver.getRingIcon(100),
                receiver.getAlarmIcon(100),
                receiver.getVoiceIcon(100)
        };
    }
}
