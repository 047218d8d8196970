package app.system.monitor

import android.content.ComponentName
import android.content.Context
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Handler
import app.permission3.PermissionUtils
import com.evrelix.volumepanem.service.MyNotificationService
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

class MediaSessionTracker(private val context: Context) {

    @JvmField val volumeListeners = CopyOnWriteArrayList<VolumeListener>()
    @JvmField val activeListeners = CopyOnWriteArrayList<ActiveSessionListener>()

    private val sessionsListener =
        MediaSessionsListener(this)

    @JvmField var activeController: MediaController? = null
    @JvmField val controllers = HashMap<MediaSession.Token, ControllerCallback>()
    private var listening = false
    private val sessionManager: MediaSessionManager =
        context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager

    init {
        instance = this
        start()
    }

    fun stop() {
        // Remove callbacks for controllers, clear and remove listener
        for ((_, value) in controllers) {
            val controller = value.controller

            controller?.unregisterCallback(value)
        }
        controllers.clear()
        listening = false
        sessionManager.removeOnActiveSessionsChangedListener(sessionsListener)
        volumeListeners.clear()
        activeListeners.clear()

        instance = null
    }

    fun notifyVolumeListeners() {
        // Volume listeners are notified after a short delay
        Handler().postDelayed({
            for (listener in volumeListeners) {
                listener.onVolumeChanged(getCurrentVolume(), getMaxVolume())
            }
        }, 50L)
    }

    fun getCurrentVolume() = activeController?.playbackInfo?.currentVolume ?: 0

    fun getMaxVolume() = activeController?.playbackInfo?.maxVolume ?: 0

    fun start() {
        if (listening) return
        if (!PermissionUtils.isNotificationAccessGranted(context)) return

        // MediaSessionManager requires a ComponentName for it's listener so we'll use our
        // notification listener
        val componentName =
            ComponentName(context, MyNotificationService::class.java)

        listening = true
        sessionManager.addOnActiveSessionsChangedListener(sessionsListener, componentName)
        sessionsListener.onActiveSessionsChanged(sessionManager.getActiveSessions(componentName))
    }

    inner class ControllerCallback(@JvmField val controller: MediaController?) : MediaController.Callback() {

        override fun onAudioInfoChanged(info: MediaController.PlaybackInfo) {
            // Non-remote playback clears this controller if it is the active one
            if (info == null || info.playbackType != MediaController.PlaybackInfo.PLAYBACK_TYPE_REMOTE) {
                if (activeController == controller) setActiveController(null)
                return
            }

            if (activeController == controller && info != null) {
                for (listener in volumeListeners) {
                    listener.onVolumeChanged(info.currentVolume, info.maxVolume)
                }
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackState?) {

            if (state != null && state.state == PlaybackState.STATE_PLAYING) {
                setActiveController(controller)
            } else if (activeController == controller) {
                setActiveController(null)
            }
        }

    }

    private fun setActiveController(controller: MediaController?) {
        activeController = controller

        // Notify active listeners on active status change
        for (listener in activeListeners) {
            listener.onActiveChanged(controller != null)
        }
    }

    interface ActiveSessionListener {
        fun onActiveChanged(active: Boolean)
    }

    interface VolumeListener {
        fun onVolumeChanged(volume: Int, maxVolume: Int)
    }

    companion object {

        @JvmField var instance: MediaSessionTracker? = null
    }
}
