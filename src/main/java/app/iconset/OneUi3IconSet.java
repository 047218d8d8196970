package app.iconset;

import com.evrelix.volumepanem.R;

import app.common.CollectionUtils;

public final class OneUi3IconSet implements IconSet {

    public static final OneUi3IconSet INSTANCE = new OneUi3IconSet();

    public int getCastIcon(int level) {
        return CollectionUtils.defaultCastIcon(level);
    }

    public int getRingIcon(int level) {
        int icon;
        if (level == 0) {
            icon = R.drawable.ic_one_ui_volume_ring_0;
        } else if (1 <= level && level <= 50) {
            icon = R.drawable.ic_one_ui_volume_ring_1;
        } else {
            icon = R.drawable.ic_one_ui_volume_ring_2;
        }
        return icon;
    }

    public int getNotificationIcon(int level) {
        return level == 0 ?
                R.drawable.ic_one_ui_volume_notifications_mute :
                R.drawable.ic_one_ui_volume_notifications;
    }

    public int getBluetoothMediaIcon(int level) {
        return level == 0 ?
                R.drawable.one_ui_3_volume_media_bt_off :
                R.drawable.one_ui_3_volume_media_bt;
    }

    public int getVoiceCallBluetoothIcon(int level) {
        return R.drawable.ic_one_ui_volume_voice_call_bt;
    }

    public int getAlarmIcon(int level) {
        return CollectionUtils.defaultAlarmIcon(level);
    }

    public int getMediaIcon(int level) {
        return level == 0 ?
                R.drawable.one_ui_3_volume_media_off :
                R.drawable.one_ui_3_volume_media;
    }

    public int getBrightnessIcon(int level) {
        return level == 0 ?
                R.drawable.ic_one_ui_brightness_off :
                R.drawable.ic_one_ui_brightness;
    }

    public int getAutoBrightnessIcon() {
        return R.drawable.ic_one_ui_brightness_auto;

    }

    public int getVibrationIcon() {
        return R.drawable.ic_one_ui_volume_ring_vibrate;
    }

    public int getRingOffIcon() {
        return R.drawable.ic_one_ui_volume_ring_mute;
    }

    public int getVoiceIcon(int level) {
        return R.drawable.ic_one_ui_volume_voice_call;
    }

    public int getSystemIcon(int level) {
        return level == 0 ?
                R.drawable.one_ui_3_volume_system_off :
                R.drawable.one_ui_3_volume_system;
    }

    public int getSettingsIcon() {
        return R.drawable.ic_one_ui_settings;
    }

    public int getSlidersIcon() {
        return R.drawable.ic_one_ui_settings;
    }
}
