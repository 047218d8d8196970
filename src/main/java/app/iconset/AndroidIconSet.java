package app.iconset;

import com.evrelix.volumepanem.R;

/**
 * Android-stock drawables for each stream. The other icon sets fall back to this one for slots
 * they don't draw themselves, so changing a return here changes them too.
 */
public final class AndroidIconSet implements IconSet {

    /**
     * Stateless singleton. Every method only maps a level to a drawable resource id.
     */
    public static final AndroidIconSet INSTANCE = new AndroidIconSet();

    public int getCastIcon(int level) {
        // Level 0 picks the off variant. Any other value, negatives included, picks the connected
        // one.
        return level == 0 ?
                R.drawable.ic_android_volume_cast_off :
                R.drawable.ic_android_volume_cast_connected;
    }

    public int getRingIcon(int level) {
        // One icon for every level. The ring-off state has its own getRingOffIcon.
        return R.drawable.ic_android_volume_ring;
    }

    public int getNotificationIcon(int level) {
        return level == 0 ?
                R.drawable.ic_android_volume_notification_off :
                R.drawable.ic_android_volume_notification;
    }

    public int getBluetoothMediaIcon(int level) {
        return level == 0 ?
                R.drawable.ic_android_volume_media_bt_mute :
                R.drawable.ic_android_volume_media_bt;
    }

    public int getVoiceCallBluetoothIcon(int level) {
        return R.drawable.android_volume_voice_call_bluetooth;
    }

    public int getAlarmIcon(int level) {
        return level == 0 ?
                R.drawable.android_volume_alarm_off :
                R.drawable.android_volume_alarm;
    }

    public int getMediaIcon(int level) {
        return level == 0 ?
                R.drawable.android_volume_media_off :
                R.drawable.android_volume_media;
    }

    public int getBrightnessIcon(int level) {
        return level == 0 ?
                R.drawable.android_brightness_off :
                R.drawable.android_brightness;
    }

    public int getAutoBrightnessIcon() {
        return R.drawable.android_brightness_auto;
    }

    public int getVibrationIcon() {
        return R.drawable.ic_vibration;

    }

    public int getRingOffIcon() {
        return R.drawable.ic_android_volume_ring_off;
    }

    public int getVoiceIcon(int level) {
        return R.drawable.ic_android_volume_voice;
    }

    public int getSystemIcon(int level) {
        return level == 0 ?
                R.drawable.ic_android_volume_system_off :
                R.drawable.ic_android_volume_system;
    }

    public int getSettingsIcon() {
        return R.drawable.ic_android_settings;
    }

    public int getSlidersIcon() {
        return R.drawable.ic_sliders_horizontal;
    }
}
