package app.iconset;

import com.evrelix.volumepanem.R;

import app.common.CollectionUtils;

/**
 * One UI-styled set. Apart from alarm and cast, every slot uses its own drawables.
 */
public final class OneUiIconSet implements IconSet {

    public static final OneUiIconSet INSTANCE = new OneUiIconSet();

    @Override
    public int getRingIcon(int level) {
        // Three ring steps: 0, 1–50, above 50. Example: 50 gives ring_1, 51 gives ring_2. Negative
        // levels also reach ring_2.
        if (level == 0) return R.drawable.ic_one_ui_volume_ring_0;
        else if (1 <= level && 50 >= level) return R.drawable.ic_one_ui_volume_ring_1;
        else return R.drawable.ic_one_ui_volume_ring_2;
    }

    @Override
    public int getRingOffIcon() {
        return R.drawable.ic_one_ui_volume_ring_mute;
    }

    @Override
    public int getVibrationIcon() {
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
    public int getBluetoothMediaIcon(int level) {
        if (level == 0) return R.drawable.ic_one_ui_volume_media_bt_mute;
        else return R.drawable.ic_one_ui_volume_media_bt;
    }

    @Override
    public int getCastIcon(int level) {
        return CollectionUtils.defaultCastIcon(level);
    }

    @Override
    public int getVoiceIcon(int level) {
        return R.drawable.ic_one_ui_volume_voice_call;
    }

    @Override
    public int getVoiceCallBluetoothIcon(int level) {
        return R.drawable.ic_one_ui_volume_voice_call_bt;
    }

    @Override
    public int getSystemIcon(int level) {
        // System, settings and sliders all return the same ic_one_ui_settings drawable, and the
        // level is ignored.
        return R.drawable.ic_one_ui_settings;
    }

    @Override
    public int getBrightnessIcon(int level) {
        if (level == 0) return R.drawable.ic_one_ui_brightness_off;
        else return R.drawable.ic_one_ui_brightness;
    }

    @Override
    public int getAutoBrightnessIcon() {
        return R.drawable.ic_one_ui_brightness_auto;
    }

    @Override
    public int getSettingsIcon() {
        return R.drawable.ic_one_ui_settings;
    }

    @Override
    public int getSlidersIcon() {
        return R.drawable.ic_one_ui_settings;
    }
}
