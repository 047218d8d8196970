/*
 * Maps each volume stream, brightness state and panel button to an Android drawable resource ID
 * for one icon theme, so callers can ask the IconSet interface for an icon without knowing which
 * theme is active. Most stream methods choose between a muted and a normal drawable by testing
 * whether level is exactly zero, while the ring, voice and voice-call Bluetooth icons ignore
 * level. Notification icons are handed to CollectionUtils. The class has no fields besides
 * INSTANCE, so the shared instance carries no state between calls.
 */
package app.iconset;

import com.evrelix.volumepanem.R;

import app.common.CollectionUtils;

public final class OxygenOsIconSet implements IconSet {

    public static final OxygenOsIconSet INSTANCE = new OxygenOsIconSet();

    /**
     * Level is ignored here; the muted ring look comes from getRingOffIcon, which takes no level.
     */
    @Override
    public int getRingIcon(int level) {
        return R.drawable.oxygenos_volume_ringer;
    }

    @Override
    public int getRingOffIcon() {
        return R.drawable.oxygenos_volume_ringer_mute;
    }

    @Override
    public int getVibrationIcon() {
        return R.drawable.oxygenos_volume_ringer_vibrate;
    }

    @Override
    public int getNotificationIcon(int level) {
        return CollectionUtils.defaultNotificationIcon(level);
    }

    @Override
    public int getAlarmIcon(int level) {
        // Only an exact zero selects the muted drawable; any other value, negative included, gives
        // the normal alarm icon.
        if (level == 0) return R.drawable.oxygenos_volume_alarm_mute;
        else return R.drawable.oxygenos_volume_alarm;
    }

    @Override
    public int getMediaIcon(int level) {
        if (level == 0) return R.drawable.oxygenos_volume_media_mute;
        else return R.drawable.oxygenos_volume_media;
    }

    @Override
    public int getBluetoothMediaIcon(int level) {
        if (level == 0) return R.drawable.ic_oxygenos_volume_media_bt_mute;
        else return R.drawable.ic_oxygenos_volume_media_bt;
    }

    @Override
    public int getCastIcon(int level) {
        if (level == 0) return R.drawable.oxygenos_volume_remote_mute;
        else return R.drawable.oxygenos_volume_remote;
    }

    @Override
    public int getVoiceIcon(int level) {
        return R.drawable.oxygenos_volume_voice;
    }

    @Override
    public int getVoiceCallBluetoothIcon(int level) {
        return R.drawable.oxygenos_volume_bt_sco;
    }

    @Override
    public int getSystemIcon(int level) {
        if (level == 0) return R.drawable.oxygenos_volume_system_mute;
        return R.drawable.oxygenos_volume_system;
    }

    @Override
    public int getBrightnessIcon(int level) {
        // Three bands: 0 gives low, 1 to 33 inclusive gives medium, and anything else high, so 34
        // or 100 gives high, and so does a negative level, which fails both tests.
        if (level == 0) return R.drawable.oxygenos_brightness_low;
        else if (1 <= level && 33 >= level) return R.drawable.oxygenos_brightness_medium;
        else return R.drawable.oxygenos_brightness_high;
    }

    @Override
    public int getAutoBrightnessIcon() {
        return R.drawable.oxygenos_brightness_auto;
    }

    @Override
    public int getSettingsIcon() {
        return R.drawable.oxygenos_volume_setting;
    }

    /**
     * Returns the same drawable as getSettingsIcon, so both buttons look alike in this set.
     */
    @Override
    public int getSlidersIcon() {
        return R.drawable.oxygenos_volume_setting;
    }
}
