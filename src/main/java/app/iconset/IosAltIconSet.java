package app.iconset;

import com.evrelix.volumepanem.R;

/**
 * Same as IosIconSet except getMediaIcon, which uses the ios_volume_media drawables instead of the
 * dynamic ones. Every other slot delegates, so changes to IosIconSet carry over.
 */
public final class IosAltIconSet implements IconSet {

    public static final IosAltIconSet INSTANCE = new IosAltIconSet();

    public int getCastIcon(int level) {
        return IosIconSet.INSTANCE.getCastIcon(level);
    }

    public int getRingIcon(int level) {
        return IosIconSet.INSTANCE.getRingIcon(level);
    }

    public int getNotificationIcon(int level) {
        return IosIconSet.INSTANCE.getNotificationIcon(level);
    }

    public int getBluetoothMediaIcon(int level) {
        return IosIconSet.INSTANCE.getBluetoothMediaIcon(level);
    }

    public int getVoiceCallBluetoothIcon(int level) {
        return IosIconSet.INSTANCE.getVoiceCallBluetoothIcon(level);
    }

    public int getAlarmIcon(int level) {
        return IosIconSet.INSTANCE.getAlarmIcon(level);
    }

    public int getMediaIcon(int level) {
        int icon;
        if (level == 0) {
            icon = R.drawable.ic_ios_volume_media_mute;
        } else if (1 <= level && level <= 33) {
            icon = R.drawable.ic_ios_volume_media_1;
        } else if (34 <= level && level <= 66) {
            icon = R.drawable.ic_ios_volume_media_2;
        } else {
            // Levels above 66 and negative levels both land here.
            icon = R.drawable.ic_ios_volume_media_3;
        }
        return icon;
    }

    public int getBrightnessIcon(int level) {
        return IosIconSet.INSTANCE.getBrightnessIcon(level);
    }

    public int getAutoBrightnessIcon() {
        return IosIconSet.INSTANCE.getAutoBrightnessIcon();
    }

    public int getVibrationIcon() {
        return IosIconSet.INSTANCE.getVibrationIcon();
    }

    public int getRingOffIcon() {
        return IosIconSet.INSTANCE.getRingOffIcon();
    }

    public int getVoiceIcon(int level) {
        return IosIconSet.INSTANCE.getVoiceIcon(level);
    }

    public int getSystemIcon(int level) {
        return IosIconSet.INSTANCE.getSystemIcon(level);
    }

    public int getSettingsIcon() {
        return IosIconSet.INSTANCE.getSettingsIcon();
    }

    public int getSlidersIcon() {
        return IosIconSet.INSTANCE.getSlidersIcon();
    }
}
