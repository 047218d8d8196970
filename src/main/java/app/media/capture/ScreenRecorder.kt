package app.media.capture

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.view.WindowManager

// Singleton holding the media projection state for screen capture
class ScreenRecorder private constructor(private val context: Context) {

    private var projectionManager: MediaProjectionManager? = null
    private var windowManager: WindowManager? = null
    private var mediaProjection: MediaProjection? = null
    private var virtualDisplay: VirtualDisplay? = null
    private var handler: Handler? = null

    fun release() {
        projectionManager = null
        windowManager = null
        virtualDisplay?.release()
        virtualDisplay = null

        mediaProjection?.let {
            try {
                it.stop()
            } catch (e: SecurityException) {
            }
            mediaProjection = null
        }

        virtualDisplay?.release()
        handler?.removeCallbacksAndMessages(null)
        handler = null
        instance = null
    }

    fun setResultIntent(intent: Intent) {
        resultIntent = intent
    }

    fun resetResultIntent() {
        resultIntent = null
    }

    // One frame of the screen through a virtual display; false without a projection grant
    fun capture(listener: FrameListener): Boolean {
        val data = resultIntent ?: return false
        val projection = mediaProjection ?: projectionManager!!.getMediaProjection(Activity.RESULT_OK, data.clone() as Intent)
                ?: return false
        if (mediaProjection == null) projection.registerCallback(ProjectionStopCallback(this), handler)
        mediaProjection = projection
        val reader = ScreenshotReader(windowManager!!, handler!!, ScreenshotRequest(this, listener), 1f, IntArray(0), context, false)
        virtualDisplay = projection.createVirtualDisplay("screenshot", reader.width, reader.height, context.resources.displayMetrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.imageReader.surface, null, handler)
        return true
    }

    enum class RecorderError {
        SERVICE_NOT_READY, OTHER
    }

    interface FrameListener {
        fun onFrame(bitmap: Bitmap)
        fun onFrameBytes(bytes: ByteArray, bitmap: Bitmap)
    }

    companion object {

        @JvmField
        var instance: ScreenRecorder? = null
        var resultIntent: Intent? = null

        fun getInstance(context: Context): ScreenRecorder {
            return instance ?: ScreenRecorder(context.applicationContext).also {
                instance = it
            }
        }

        @JvmStatic
        fun hasProjectionIntent(): Boolean {
            return resultIntent != null
        }
    }

    init {

        projectionManager =
            context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        handler = Handler()
    }
}
