package app.system.monitor

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Camera
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.os.Build
import java.util.concurrent.CopyOnWriteArrayList

class TorchMonitor private constructor(private val context: Context) {

    private lateinit var cameraManager: CameraManager
    private lateinit var torchCallback: CameraManager.TorchCallback
    private val listeners = CopyOnWriteArrayList<TorchListener>()
    private var torchOn = false

    init {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            torchCallback = TorchStateCallback(this)

            cameraManager =
                context.getSystemService(Context.CAMERA_SERVICE) as CameraManager

            try {
                cameraManager.registerTorchCallback(torchCallback, null)
            } catch (e: IllegalStateException) {
            }
        }
    }

    private var legacyCamera: Camera? = null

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

    interface TorchListener {
        fun onTorchUnavailable(cameraId: String)
        fun onTorchChanged(cameraId: String, enabled: Boolean)
    }

    companion object {
        private var instance: TorchMonitor? = null
    }

}
