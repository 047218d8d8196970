/*
 * Maps streams, brightness and panel buttons to Android drawable resource IDs for one theme
 * through the IconSet interface. Notification, alarm, media, Bluetooth media and brightness use
 * theme drawables with a zero-level off or muted variant, and media adds three volume bands on
 * top. Ring and vibration use generic drawables, and cast and system icons come from
 * CollectionUtils. Voice calls have a theme drawable, while Bluetooth voice calls share the
 * generic one used by other sets.
 */
package app.iconset;

import com.evrelix.volumepanem.R;

import app.common.CollectionUtils;

public final class Windows10IconSet implements IconSet {

    public static final Windows10IconSet INSTANCE = new Windows10IconSet();

    @Override
    public int getRingIcon(int level) {
        return R.drawable.ic_android_volume_ring;
    }

    @Override
    public int getRingOffIcon() {
        return R.drawable.ic_android_volume_ring_off;
    }

    @Override
    public int getVibrationIcon() {
        return R.drawable.ic_vibration;
    }

    @Override
    public int getNotificationIcon(int level) {
        // Zero gives the off drawable; any other level gives the normal notification drawable.
        if (level == 0) return R.drawable.windows_10_volume_notification_off;
        return R.drawable.windows_10_volume_notification;
    }

    @Override
    public int getAlarmIcon(int level) {
        if (level == 0) return R.drawable.windows_10_volume_alarm_off;
        return R.drawable.windows_10_volume_alarm;
    }

    @Override
    public int getMediaIcon(int level) {
        // Four bands in order: 0 gives off, 1 to 33 level one, 34 to 66 level two, and anything
        // else level three, so 20 gives level one, 80 level three, and a negative value, matching
        // no earlier test, also level three.
        if (level == 0) return R.drawable.windows_10_volume_media_off;
        else if (1 <= level && 33 >= level) return R.drawable.windows_10_volume_media_1;
        else if (34 <= level && 66 >= level) return R.drawable.windows_10_volume_media_2;
        else return R.drawable.windows_10_volume_media_3;
    }

    @Override
    public int getBluetoothMediaIcon(int level) {
        if (level == 0) return R.drawable.ic_windows_10_volume_media_bt_mute;
        else return R.drawable.ic_windows_10_volume_media_bt;
    }

    @Override
    public int getCastIcon(int level) {
        return CollectionUtils.defaultCastIcon(level);
    }

    /**
     * Level is ignored; voice has a single theme drawable.
     */
    @Override
    public int getVoiceIcon(int level) {
        return R.drawable.windows_10_volume_voice_call;
    }

    @Override
    public int getVoiceCallBluetoothIcon(int level) {
        return R.drawable.android_volume_voice_call_bluetooth;
    }

    @Override
    public int getSystemIcon(int level) {
        return CollectionUtils.defaultSystemIcon(level);
    }

    @Override
    public int getBrightnessIcon(int level) {
        // Only 0 picks the low drawable; every other level shares the normal brightness drawable.
        if (level == 0) return R.drawable.windows_10_brightness_low;
        else return R.drawable.windows_10_brightness;
    }

    @Override
    public int getAutoBrightnessIcon() {
        return R.drawable.windows_10_brightness_auto;
    }

    @Override
    public int getSettingsIcon() {
        return R.drawable.ic_android_settings;
    }

    @Override
    public int getSlidersIcon() {
        return R.drawable.ic_sliders_horizontal;
    }
}
