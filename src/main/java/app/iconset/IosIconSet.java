package app.iconset;

import com.evrelix.volumepanem.R;

import app.common.CollectionUtils;

/**
 * iOS-styled set. IosAltIconSet delegates to it for every slot except media.
 */
public final class IosIconSet implements IconSet {

    public static final IosIconSet INSTANCE = new IosIconSet();

    public int getCastIcon(int level) {
        return CollectionUtils.defaultCastIcon(level);
    }

    public int getRingIcon(int level) {
        return R.drawable.ic_ios_volume_ring;
    }

    public int getNotificationIcon(int level) {
        return CollectionUtils.defaultNotificationIcon(level);
    }

    public int getBluetoothMediaIcon(int level) {
        return level == 0 ?
                R.drawable.ic_ios_volume_media_bt_mute :
                R.drawable.ic_ios_volume_media_bt;
    }

    public int getVoiceCallBluetoothIcon(int level) {
        return R.drawable.ic_ios_volume_voice_bt;
    }

    public int getAlarmIcon(int level) {
        return level == 0 ?
                R.drawable.ic_ios_volume_alarm_off :
                R.drawable.ic_ios_volume_alarm;
    }

    public int getMediaIcon(int level) {
        int icon;
        if (level == 0) {
            icon = R.drawable.ic_ios_volume_media_dynamic_mute;
        } else if (1 <= level && level <= 33) {
            icon = R.drawable.ic_ios_volume_media_dynamic_1;
        } else if (34 <= level && level <= 66) {
            icon = R.drawable.ic_ios_volume_media_dynamic_2;
        } else {
            // Negative levels also fall through to this loudest icon.
            icon = R.drawable.ic_ios_volume_media_dynamic_3;
        }
        return icon;
    }

    public int getBrightnessIcon(int level) {
        return level == 0 ?
                R.drawable.ic_ios_brightness_off :
                R.drawable.ic_ios_brightness;
    }

    public int getAutoBrightnessIcon() {
        return R.drawable.ic_ios_brightness_auto;
    }

    public int getVibrationIcon() {
        // No iOS vibration drawable here, so this falls back to AndroidIconSet.
        return AndroidIconSet.INSTANCE.getVibrationIcon();
    }

    public int getRingOffIcon() {
        return R.drawable.ic_ios_volume_ring_off;
    }

    public int getVoiceIcon(int level) {
        return R.drawable.ic_ios_volume_voice;
    }

    public int getSystemIcon(int level) {
        return CollectionUtils.defaultSystemIcon(level);
    }

    public int getSettingsIcon() {
        return AndroidIconSet.INSTANCE.getSettingsIcon();
    }

    public int getSlidersIcon() {
        return AndroidIconSet.INSTANCE.getSlidersIcon();
    }
}
