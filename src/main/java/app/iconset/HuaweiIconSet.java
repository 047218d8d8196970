package app.iconset;

import com.evrelix.volumepanem.R;

import app.common.CollectionUtils;

/**
 * Huawei-styled set. It mixes its own drawables with CollectionUtils defaults and AndroidIconSet
 * fallbacks, brightness and vibration included.
 */
public final class HuaweiIconSet implements IconSet {

    public static final HuaweiIconSet INSTANCE = new HuaweiIconSet();

    public int getCastIcon(int level) {
        return CollectionUtils.defaultCastIcon(level);
    }

    public int getRingIcon(int level) {
        return R.drawable.huawei_volume_ring;
    }

    public int getRingOffIcon() {
        return R.drawable.huawei_volume_ring_off;
    }

    public int getNotificationIcon(int level) {
        return CollectionUtils.defaultNotificationIcon(level);
    }

    public int getBluetoothMediaIcon(int level) {
        // Level 0 gives the muted variant, and every other level gets the same icon.
        return level == 0 ?
                R.drawable.ic_huawei_volume_media_bt_mute :
                R.drawable.ic_huawei_volume_media_bt;
    }

    public int getVoiceCallBluetoothIcon(int level) {
        return AndroidIconSet.INSTANCE.getVoiceCallBluetoothIcon(level);
    }

    public int getAlarmIcon(int level) {
        return CollectionUtils.defaultAlarmIcon(level);
    }

    public int getMediaIcon(int level) {
        return level == 0 ?
                R.drawable.huawei_volume_music_off :
                R.drawable.huawei_volume_music;
    }

    public int getBrightnessIcon(int level) {
        return AndroidIconSet.INSTANCE.getBrightnessIcon(level);
    }

    public int getAutoBrightnessIcon() {
        return AndroidIconSet.INSTANCE.getAutoBrightnessIcon();

    }

    public int getVibrationIcon() {
        return AndroidIconSet.INSTANCE.getVibrationIcon();
    }

    public int getVoiceIcon(int level) {
        // The level is ignored, so there is one call icon for every level.
        return R.drawable.huawei_volume_call;
    }

    public int getSystemIcon(int level) {
        return CollectionUtils.defaultSystemIcon(level);
    }

    public int getSettingsIcon() {
        // Has its own settings drawable, while sliders still come from AndroidIconSet.
        return R.drawable.huawei_settings;
    }

    public int getSlidersIcon() {
        return AndroidIconSet.INSTANCE.getSlidersIcon();
    }
}
