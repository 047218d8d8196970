package app.system.monitor

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Camera
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.os.Build
import java.util.concurrent.CopyOnWriteArrayList

class TorchMonitor(private val context: Context) {

    lateinit var cameraManager: CameraManager
    lateinit var torchCallback: CameraManager.TorchCallback
    @JvmField val listeners = CopyOnWriteArrayList<Listener>()
    @JvmField var torchOn = false

    init {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            torchCallback = TorchListener(this)

            cameraManager =
                context.getSystemService(Context.CAMERA_SERVICE) as CameraManager

            try {
                cameraManager.registerTorchCallback(torchCallback, null)
            } catch (e: IllegalStateException) {
            }
        }
    }

    var legacyCamera: Camera? = null

    @Throws(CameraAccessException::class)
    fun toggleTorch() {
        val switchOn = !torchOn
        if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            return
        }
        torchOn = switchOn

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val id = cameraManager.cameraIdList
            if (id.isNotEmpty()) {
                cameraManager.setTorchMode(id[0], switchOn)
            }
        } else {
            if (switchOn) {
                legacyCamera = Camera.open()
                val parameters = legacyCamera!!.parameters
                parameters.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                legacyCamera!!.parameters = parameters
                legacyCamera!!.startPreview()
            } else {
                legacyCamera?.stopPreview()
                legacyCamera?.release()
            }
        }
    }

    interface Listener {
        fun onTorchUnavailable(cameraId: String)
        fun onTorchModeChanged(cameraId: String, enabled: Boolean)
    }

    companion object {
        @JvmField var instance: TorchMonitor? = null
        fun getInstance(context: Context) = instance ?: TorchMonitor(context).also { instance = it }
    }

}
