package app.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import app.animation2.AnimationBase
import app.permission3.WindowViewHelper
import com.evrelix.outputchooser.OpOutputChooserLayout
import com.evrelix.volumepanem.R

// Media output chooser window: lists the paired Bluetooth audio devices next to the panel
class OverlayPopup(val context: Context, val listener: Listener) : OpOutputChooserLayout.Callback {

    interface Listener {
        fun onDismissed()
        fun onError(e: Throwable)
        fun onBackPressed()
    }

    enum class Position { LEFT, TOP, RIGHT, BOTTOM, CENTER }

    class Colors(val textColor: Int, val accentColor: Int, val backgroundColor: Int, val cornerRadius: Float, val elevation: Float)

    class Placement(val windowType: Int, val position: Position, val x: Int, val y: Int, val animation: AnimationBase)

    class Config(val colors: Colors, val placement: Placement)

    class BluetoothState(val enabled: Boolean)

    inner class DeviceManager {
        val devices: List<BluetoothDevice>
            get() = try {
                bluetoothAdapter?.bondedDevices?.toList() ?: emptyList()
            } catch (e: SecurityException) {
                emptyList()
            }
    }

    // Re-lists the devices when a Bluetooth device or adapter changes state
    inner class ScanCallback : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = refresh(false)
    }

    var eventListener: () -> Unit = {}
    var config: Config? = null
    var layoutParams: WindowManager.LayoutParams? = null
    var containerView: FrameLayout? = null
    var cardView: CardView? = null
    var chooserLayout: OpOutputChooserLayout? = null
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    var bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    val deviceManager: DeviceManager? = if (bluetoothAdapter != null) DeviceManager() else null
    val bluetoothState get() = BluetoothState(bluetoothAdapter?.isEnabled == true)
    var devices: List<BluetoothDevice> = emptyList()
    var scanCallback: ScanCallback? = null
    var headset: BluetoothHeadset? = null
    val profileListener = HeadsetServiceListener(this)
    @JvmField var attached = false
    var primaryColor = 0
    var primaryColorFaded = 0
    var secondaryColor = 0
    var secondaryColorFaded = 0

    fun createEmptyState(wifiDisabled: Boolean, bluetoothDisabled: Boolean): CharSequence =
            context.getString(if (bluetoothDisabled) R.string.bluetooth_disabled else R.string.no_devices_found)

    fun refresh(scanning: Boolean) {
        devices = deviceManager?.devices ?: emptyList()
        val connected = try { headset?.connectedDevices ?: emptyList() } catch (e: SecurityException) { emptyList<BluetoothDevice>() }
        chooserLayout?.setItems(devices.map {
            OpOutputChooserLayout.Item().apply {
                line1 = try { it.name } catch (e: SecurityException) { it.address }
                tag = it
                selected = connected.contains(it)
                iconResId = R.drawable.ic_media_output
            }
        }.toTypedArray())
        if (devices.isEmpty() && !scanning) chooserLayout?.setEmptyState(createEmptyState(!wifiManager.isWifiEnabled, !bluetoothState.enabled))
    }

    fun registerReceivers() {
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        scanCallback?.let { context.registerReceiver(it, filter) }
    }

    fun unregisterReceivers() {
        try {
            scanCallback?.let { context.unregisterReceiver(it) }
        } catch (ignored: IllegalArgumentException) {
        }
        headset?.let { bluetoothAdapter?.closeProfileProxy(BluetoothProfile.HEADSET, it) }
        headset = null
    }

    fun setVisible(visible: Boolean) {
        containerView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun show(animate: Boolean) = setVisible(true)

    fun hide(animate: Boolean) {
        dismiss()
        listener.onDismissed()
    }

    fun dismiss() {
        try {
            WindowViewHelper.removeViewSafely(containerView, windowManager)
        } catch (e: RuntimeException) {
            listener.onError(e)
        }
    }

    override fun onDetailItemClick(item: OpOutputChooserLayout.Item) = openBluetoothSettings()

    override fun onDetailItemDisconnect(item: OpOutputChooserLayout.Item) = openBluetoothSettings()

    override fun dismissChooser() {
        hide(true)
        listener.onBackPressed()
    }

    private fun openBluetoothSettings() {
        hide(false)
        eventListener()
        try {
            context.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: RuntimeException) {
            listener.onError(e)
        }
    }
}
