package app.system.monitor

import android.content.Context
import android.media.AudioManager
import java.util.concurrent.CopyOnWriteArrayList

class RingerMonitor(context: Context) {

    @JvmField val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    @JvmField val listeners = CopyOnWriteArrayList<RingerListener>()

    init {
        VolumeMonitor.VolumeMonitorRegistrar.register(context)
    }

    val ringerMode get() = audioManager.ringerMode

    fun removeListener(listener: RingerListener) {
        listeners.remove(listener)
    }

    fun addListener(listener: RingerListener, notifyNow: Boolean) {
        listeners.add(listener)
        if (notifyNow) {
            listener.onRingerModeChanged(RingerChangedEvent(ringerMode))
        }
    }

    fun setNormalMode() {
        audioManager.ringerMode = AudioManager.RINGER_MODE_NORMAL
    }

    interface RingerListener {
        fun onRingerModeChanged(event: RingerChangedEvent)
    }

    data class RingerChangedEvent(val ringerMode: Int)

    companion object {
        @JvmField var instance: RingerMonitor? = null
    }
}
