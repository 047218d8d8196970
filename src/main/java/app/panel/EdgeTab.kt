package app.panel

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import app.common.CollectionUtils
import app.permission3.DeviceInfo
import app.permission3.WindowViewHelper

// Thin touch strip on the screen edge: a swipe inwards opens the panel
class EdgeTab(val context: Context, val windowManager: WindowManager) {

    enum class HandlePosition { LEFT, RIGHT }

    val view = View(context)
    val params = WindowManager.LayoutParams(0, 0, DeviceInfo.overlayWindowType(),
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT)
    var handleShown = false
    var tinted = true
    var color = 0
        set(value) { field = value; view.setBackgroundColor(value) }
    var position = HandlePosition.RIGHT
        set(value) { field = value; params.gravity = Gravity.TOP or (if (value == HandlePosition.LEFT) Gravity.LEFT else Gravity.RIGHT); update() }
    var width = 8
        set(value) { field = value; params.width = CollectionUtils.dpToPx(context, value); update() }
    var length = 30
        set(value) { field = value; setHeightPx(screenHeight() * value / 100) }
    var vertPos = 50
        set(value) { field = value; setOffsetPx((screenHeight() - params.height) * value / 100) }
    private var downX = 0f

    init {
        position = HandlePosition.RIGHT
        width = 8
        view.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> downX = event.rawX
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downX
                    if ((if (position == HandlePosition.LEFT) dx else -dx) > params.width) PanelController.instance?.show()
                }
            }
            true
        }
    }

    private fun screenHeight() = context.resources.displayMetrics.heightPixels

    private fun update() = WindowViewHelper.updateViewSafely(view, params, windowManager)

    fun setSide(side: HandlePosition) { position = side }

    fun setHeight(percent: Int) { length = percent }

    fun setHeightPx(px: Int) { params.height = px; update() }

    fun setPanelHeight(px: Int) = setHeightPx(px)

    fun setOffset(percent: Int) { vertPos = percent }

    fun setOffsetPx(px: Int) { params.y = px; update() }

    fun setShowHandle(show: Boolean) = setShown(show)

    fun setShown(shown: Boolean) {
        handleShown = shown
        try {
            if (shown) WindowViewHelper.addViewSafely(view, params, windowManager) else remove()
        } catch (e: RuntimeException) {
        }
    }

    fun remove() = WindowViewHelper.removeViewSafely(view, windowManager)
}
