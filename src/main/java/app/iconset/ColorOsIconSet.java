package app.iconset;

import com.evrelix.volumepanem.R;

import app.common.CollectionUtils;

/**
 * ColorOS-styled set. Slots without their own drawable delegate to CollectionUtils defaults or to
 * AndroidIconSet, so edits there show up here.
 */
public final class ColorOsIconSet implements IconSet {

    public static final ColorOsIconSet INSTANCE = new ColorOsIconSet();

    public int getCastIcon(int level) {
        // Shared default, also used by the Huawei, iOS, MIUI and One UI sets.
        return CollectionUtils.defaultCastIcon(level);
    }

    public int getRingIcon(int level) {
        return R.drawable.color_os_6_volume_ring;
    }

    public int getNotificationIcon(int level) {
        return CollectionUtils.defaultNotificationIcon(level);
    }

    public int getBluetoothMediaIcon(int level) {
        // Only level 0 selects the muted Bluetooth media icon.
        return level == 0 ?
                R.drawable.ic_color_os_6_volume_media_bt_mute :
                R.drawable.ic_color_os_6_volume_media_bt;
    }

    public int getVoiceCallBluetoothIcon(int level) {
        return AndroidIconSet.INSTANCE.getVoiceCallBluetoothIcon(level);
    }

    public int getAlarmIcon(int level) {
        return level == 0 ?
                R.drawable.color_os_6_alarm_off :
                R.drawable.color_os_6_alarm;
    }

    public int getMediaIcon(int level) {
        return level == 0 ?
                R.drawable.color_os_6_volume_music_off :
                R.drawable.color_os_6_volume_music;
    }

    public int getBrightnessIcon(int level) {
        return level == 0 ?
                R.drawable.color_os_6_brightness_off :
                R.drawable.color_os_6_brightness;
    }

    public int getAutoBrightnessIcon() {
        return R.drawable.color_os_6_brightness_auto;

    }

    public int getVibrationIcon() {
        // Vibrate and silent ring states have ColorOS drawables even though getRingIcon ignores
        // its level.
        return R.drawable.color_os_6_volume_ring_vibrate;
    }

    public int getRingOffIcon() {
        return R.drawable.color_os_6_volume_ring_silent;
    }

    public int getVoiceIcon(int level) {
        return AndroidIconSet.INSTANCE.getVoiceIcon(level);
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
