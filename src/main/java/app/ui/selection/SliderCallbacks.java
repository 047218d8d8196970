/*
 * Callback contract for reporting a picked Bluetooth device with its position, a toggle change, or
 * a cleared selection.
 */
package app.ui.selection;

import android.bluetooth.BluetoothDevice;

public interface SliderCallbacks {
  public interface SelectionCallback {
    public void onItemSelected(BluetoothDevice toPair, int position);

    public void onToggled(boolean isToggled);

    public void onCleared();
  }
}
