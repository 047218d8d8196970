package app.iconset;

/** The drawables a panel style shows for each slider state. */
public interface IconSet {
    int getRingIcon(int level);
    int getRingOffIcon();
    int getVibrationIcon();
    int getMediaIcon(int level);
    int getBluetoothMediaIcon(int level);
    int getNotificationIcon(int level);
    int getAlarmIcon(int level);
    int getVoiceIcon(int level);
    int getVoiceCallBluetoothIcon(int level);
    int getSystemIcon(int level);
    int getBrightnessIcon(int level);
    int getAutoBrightnessIcon();
    int getCastIcon(int level);
    int getSettingsIcon();
    int getSlidersIcon();
}
