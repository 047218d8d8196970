package app.system.monitor

import android.content.Context
import android.database.ContentObserver
import android.provider.Settings
import android.view.Surface
import android.view.WindowManager
import app.common.CollectionUtils
import java.util.concurrent.CopyOnWriteArrayList

class RotationMonitor(val context: Context) {

    enum class RotationMode {
        PORTRAIT, LANDSCAPE, AUTO_ROTATE
    }

    private var windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    var rotationObserver: ContentObserver = SettingsObserver(this, null)
    var observerRegistered = false
    @JvmField val listeners = CopyOnWriteArrayList<RotationListener>()

    init {
        if (!observerRegistered) {
            observerRegistered = true

            context.contentResolver.registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                true,
                rotationObserver
            )
        }
    }

    fun getRotationMode(): RotationMode {
        val autoRotate = try {
            CollectionUtils.getSettingInt(
                context,
                Settings.System.ACCELEROMETER_ROTATION
            ) == 1
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            false
        }

        if (autoRotate) return RotationMode.AUTO_ROTATE

        val rotation = windowManager.defaultDisplay.rotation
        return when {
            rotation == Surface.ROTATION_90 -> RotationMode.LANDSCAPE
            rotation == Surface.ROTATION_180 -> RotationMode.PORTRAIT
            rotation == Surface.ROTATION_270 -> RotationMode.LANDSCAPE
            else -> RotationMode.PORTRAIT
        }
    }

    fun toggleAutoRotate() {
        when (getRotationMode()) {
            RotationMode.PORTRAIT, RotationMode.LANDSCAPE -> CollectionUtils.putSettingInt(
                context,
                Settings.System.ACCELEROMETER_ROTATION,
                1
            )
            RotationMode.AUTO_ROTATE -> {
                CollectionUtils.putSettingInt(context, Settings.System.ACCELEROMETER_ROTATION, 0)
                CollectionUtils.putSettingInt(context, Settings.System.USER_ROTATION, windowManager.defaultDisplay.rotation)
            }
        }
    }

    interface RotationListener {
        fun onRotationModeChanged(mode: RotationMode)
    }

    companion object {
        @JvmField var instance: RotationMonitor? = null
        fun getInstance(context: Context) = instance ?: RotationMonitor(context).also { instance = it }
    }
}
