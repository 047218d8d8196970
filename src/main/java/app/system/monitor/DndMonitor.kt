package app.system.monitor

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import java.util.concurrent.CopyOnWriteArrayList

class DndMonitor(context: Context) {
    
    @JvmField val listeners = CopyOnWriteArrayList<DndListener>()
    
    @JvmField val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // Null on devices without Do Not Disturb support
    fun getInterruptionFilter(): Int? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) notificationManager.currentInterruptionFilter else null

    fun dispatchState(listener: DndListener) {
        listener.onDndChanged(
            DndChangedEvent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M, getInterruptionFilter())
        )
    }

    fun toggleDnd() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val filter = getInterruptionFilter()
        val newFilter = if (filter == NotificationManager.INTERRUPTION_FILTER_ALL) {
            NotificationManager.INTERRUPTION_FILTER_PRIORITY
        } else {
            NotificationManager.INTERRUPTION_FILTER_ALL
        }
        notificationManager.setInterruptionFilter(newFilter)
    }

    interface DndListener {
        fun onDndChanged(event: DndChangedEvent)
    }

    data class DndChangedEvent(
        val doesDeviceHaveDnd: Boolean,
        val state: Int?,
        val isDndOn: Boolean = state != null && state != NotificationManager.INTERRUPTION_FILTER_ALL
    )

    companion object {
        @JvmField var instance: DndMonitor? = null
    }
}
