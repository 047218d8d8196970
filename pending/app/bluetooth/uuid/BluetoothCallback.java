/*
 * Declares the listener through which Bluetooth events reach a client, with each device passed as
 * a BluetoothDeviceInfo.
 */
package app.bluetooth.uuid;

public interface BluetoothCallback {
    void onState(int i);
    void onDeviceFound(BluetoothDeviceInfo bluetoothDevice);
    void onDeviceProfile(BluetoothDeviceInfo bluetoothDevice, int profile);
    /**
     * Carries both a profile and a state code, unlike onDeviceProfile, which reports only the
     * profile.
     */
    void onDeviceStateChanged(BluetoothDeviceInfo bluetoothDevice, int profile, int state);
    void onEnabledChanged(boolean isEnabled);
    void onDeviceRemoved(BluetoothDeviceInfo bluetoothDevice);
    void onDeviceError(BluetoothDeviceInfo bluetoothDevice, int error);
    void onDeviceConnected(BluetoothDeviceInfo bluetoothDevice, int i);
    void onDeviceDisconnected(BluetoothDeviceInfo bluetoothDevice, int i);
    void onScanStopped();
}
