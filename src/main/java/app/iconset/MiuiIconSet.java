package app.iconset;

import com.evrelix.volumepanem.R;

import app.common.CollectionUtils;

/**
 * MIUI-styled set. Ring, ring-off, voice, vibration, settings and sliders come from
 * AndroidIconSet; cast, notification, alarm and system come from CollectionUtils.
 */
public final class MiuiIconSet implements IconSet {

    public static final MiuiIconSet INSTANCE = new MiuiIconSet();

    public int getCastIcon(int level) {
        return CollectionUtils.defaultCastIcon(level);
    }

    public int getRingIcon(int level) {
        return AndroidIconSet.INSTANCE.getRingIcon(level);
    }

    public int getRingOffIcon() {
        return AndroidIconSet.INSTANCE.getRingOffIcon();
    }

    public int getNotificationIcon(int level) {
        return CollectionUtils.defaultNotificationIcon(level);
    }

    public int getBluetoothMediaIcon(int level) {
        return level == 0 ?
                R.drawable.ic_miui_volume_media_bt_mute :
                R.drawable.ic_miui_volume_media_bt;
    }

    public int getVoiceCallBluetoothIcon(int level) {
        return AndroidIconSet.INSTANCE.getVoiceCallBluetoothIcon(level);
    }

    public int getAlarmIcon(int level) {
        return CollectionUtils.defaultAlarmIcon(level);
    }

    public int getMediaIcon(int level) {
        return level == 0 ?
                R.drawable.miui_volume_media_off :
                R.drawable.miui_volume_media;
    }

    public int getBrightnessIcon(int level) {
        // Level 0 gives the low-brightness drawable and every other level the high one. There is
        // no separate off icon.
        return level == 0 ?
                R.drawable.miui_brightness_low :
                R.drawable.miui_brightness_high;
    }

    public int getAutoBrightnessIcon() {
        return R.drawable.miui_brightness_auto;
    }

    public int getVibrationIcon() {
        return AndroidIconSet.INSTANCE.getVibrationIcon();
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
