/*
 * Returns one theme's Android drawable resource IDs through the IconSet interface. Media volume is
 * the finest-grained icon here, split into four bands; Bluetooth media and brightness switch only
 * between zero and non-zero. Ring, vibration, voice, settings and sliders icons use generic
 * drawables, and notification, alarm, cast and system icons come from CollectionUtils, so only the
 * media and brightness drawables are specific to this theme.
 */
package app.iconset;

import com.evrelix.volumepanem.R;

import app.common.CollectionUtils;

public final class VivoIconSet implements IconSet {

    public static final VivoIconSet INSTANCE = new VivoIconSet();

    /**
     * Uses the generic ring drawable and ignores level.
     */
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
        return CollectionUtils.defaultNotificationIcon(level);
    }

    @Override
    public int getAlarmIcon(int level) {
        return CollectionUtils.defaultAlarmIcon(level);
    }

    @Override
    public int getMediaIcon(int level) {
        // Bands are checked in order: 0 gives mute, 1 to 33 gives the first step, 34 to 66 the
        // second, and anything else the third; 50 gives the second, 67 or 100 the third, and a
        // negative level, failing every test, also the third.
        if (level == 0) return R.drawable.ic_vivo_volume_media_mute;
        else if (1 <= level && 33 >= level) return R.drawable.ic_vivo_volume_media_1;
        else if (34 <= level && 66 >= level) return R.drawable.ic_vivo_volume_media_2;
        else return R.drawable.ic_vivo_volume_media_3;
    }

    @Override
    public int getBluetoothMediaIcon(int level) {
        // Bluetooth media has no bands; zero gives mute and any other level the single Bluetooth
        // drawable.
        if (level == 0) return R.drawable.ic_vivo_volume_media_bt_mute;
        else return R.drawable.ic_vivo_volume_media_bt;
    }

    @Override
    public int getCastIcon(int level) {
        return CollectionUtils.defaultCastIcon(level);
    }

    @Override
    public int getVoiceIcon(int level) {
        return R.drawable.ic_android_volume_voice;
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
        // Brightness is two-state: 0 gives low, any other level high.
        if (level == 0) return R.drawable.ic_vivo_brightness_low;
        else return R.drawable.ic_vivo_brightness_high;
    }

    @Override
    public int getAutoBrightnessIcon() {
        return R.drawable.ic_vivo_brightness_auto;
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
