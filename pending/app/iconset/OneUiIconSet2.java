package app.iconset;

import com.evrelix.volumepanem.R;

import app.common.CollectionUtils;

public final class OneUiIconSet2 implements IconSet {

    public static final OneUiIconSet2 INSTANCE = new OneUiIconSet2();

    @Override
    public int getRingIcon(int level) {
        if (level == 0) return R.drawable.ic_one_ui_volume_ring_0;
        else if (1 <= level && 50 >= level) return R.drawable.ic_one_ui_volume_ring_1;
        else return R.drawable.ic_one_ui_volume_ring_2;
    }

    @Override
    public int getRingMuteIcon() {
        return R.drawable.ic_one_ui_volume_ring_mute;
    }

    @Override
    public int getVibrateIcon() {
        return R.drawable.ic_one_ui_volume_ring_vibrate;
    }

    @Override
    public int getNotificationIcon(int level) {
        if (level == 0) return R.drawable.ic_one_ui_volume_notifications_mute;
        else return R.drawable.ic_one_ui_volume_notifications;
    }

    @Override
    public int getAlarmIcon(int level) {
        return CollectionUtils.defaultAlarmIcon(level);
    }

    @Override
    public int getMediaIcon(int level) {
        if (level == 0) return R.drawable.ic_one_ui_volume_media_mute;
        else return R.drawable.ic_one_ui_volume_media;
    }

    @Override
    public int getMediaBtIcon(int level) {
        if (level == 0) return R.drawable.ic_one_ui_volume_media_bt_mute;
        else return R.drawable.ic_one_ui_volume_media_bt;
    }

    @Override
    public int getRemoteIcon(int level) {
        return CollectionUtils.defaultCastIcon(level);
    }

    @Override
    public int getVoiceCallIcon(int level) {
        return R.drawable.ic_one_ui_volume_voice_call;
    }

    @Override
    public int getVoiceCallBtIcon(int level) {
        return R.drawable.ic_one_ui_volume_voice_call_bt;
    }

    @Override
    public int getSystemIcon(int level) {
        return R.drawable.ic_one_ui_settings;
    }

    @Override
    public int getBrightnessIcon(int level) {
        if (level == 0) return R.drawable.ic_one_ui_brightness_off;
        else return R.drawable.ic_one_ui_brightness;
    }

    @Override
    public int getBrightnessAutoIcon() {
        return R.drawable.ic_one_ui_brightness_auto;
    }

    @Override
    public int getSettingsIcon() {
        return R.drawable.ic_one_ui_settings;
    }

    @Override
    public int getAdjustIcon() {
        return R.drawable.ic_one_ui_settings;
    }
}
