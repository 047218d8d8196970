/*
 * Mirrors the Bluetooth headset profile proxy into the popup's headset field, setting it on
 * connect and clearing it on disconnect, each under this listener's lock.
 */
package app.bluetooth

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile

class HeadsetServiceListener(private val pop: OverlayPopup) : BluetoothProfile.ServiceListener {

    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
        proxy.toString()
        synchronized(this) {
            if (profile == BluetoothProfile.HEADSET) {
                pop.headset = proxy as BluetoothHeadset?
                pop.headset.toString()
            }
        }
    }

    override fun onServiceDisconnected(profile: Int) {
        // Cleared whichever profile disconnected, not only the headset one.
        synchronized(this) { pop.headset = null }
    }
}
