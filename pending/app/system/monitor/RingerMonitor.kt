package app.system.monitor

import android.content.Context
import android.media.AudioManager
import java.util.concurrent.CopyOnWriteArrayList

class RingerMonitor private constructor(context: Context) {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val listeners = CopyOnWriteArrayList<RingerListener>()

    init {
        RingerModeObserver.getInstance(context)
    }

    fun getRingerMode() = audioManager.ringerMode

    fun removeListener(listener: RingerListener) {
        listeners.remove(listener)
    }

    fun addListener(listener: RingerListener, notifyNow: Boolean) {
        listeners.add(listener)
        if (notifyNow) {
            listener.onRingerChanged(SoundChangedEvent(getRingerMode()))
        }
    }

    fun setNormalMode() {
        audioManager.ringerMode = AudioManager.RINGER_MODE_NORMAL
    }

    interface RingerListener {
        fun onRingerChanged(event: SoundChangedEvent)
    }

    data class SoundChangedEvent(val state: Int)

    companion object {
        private var instance: RingerMonitor? = null
    }
}
