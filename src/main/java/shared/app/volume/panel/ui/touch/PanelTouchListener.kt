package shared.app.volume.panel.ui.touch

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/** Tells taps and horizontal swipes on a view apart. */
abstract class PanelTouchListener(context: Context) : View.OnTouchListener {

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onTap()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val dx = e2.x - (e1?.x ?: e2.x)
            if (abs(dx) < abs(e2.y - (e1?.y ?: e2.y))) return false
            if (dx < 0) onSwipeLeft() else onSwipeRight()
            return true
        }
    })

    abstract fun onTap()
    abstract fun onSwipeLeft()
    abstract fun onSwipeRight()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent) = detector.onTouchEvent(event)
}
