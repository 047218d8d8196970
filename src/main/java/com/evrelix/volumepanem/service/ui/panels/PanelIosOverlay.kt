package com.evrelix.volumepanem.service.ui.panels

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.core.graphics.ColorUtils
import app.common.CollectionUtils
import app.panel.PanelController.PanelState
import app.panel.PanelController.Side
import app.panel.style.ColorData
import app.panel.style.PanelStyleManager
import app.panel.style.PanelStyleManager.PanelStyle
import app.panel.style.StreamTypes
import app.panel.style.StreamTypes.StreamType
import app.ui.panel.IosOverlayStyleSettings
import app.ui.panel.wrapper.PanelView
import com.evrelix.volumepanem.service.ui.views.IosOverlayContentView

/** The iOS volume HUD: one square in the middle of the screen for the slider type being changed. */
class PanelIosOverlay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    PanelView(context, attrs, defStyleAttr) {

    override val style = PanelStyle.IOS_OVERLAY

    lateinit var content: IosOverlayContentView
    private val background = GradientDrawable()
    private val values = HashMap<StreamType, Pair<Int, Int>>()
    private var swipeToChangeSlider = IosOverlayStyleSettings.isSwipeToChangeSlider(context)
    private var downX = 0f
    private var downProgress = 0

    private val shownType: StreamType get() = types.firstOrNull() ?: StreamType.MEDIA

    override fun onFinishInflate() {
        super.onFinishInflate()
        content = getChildAt(0) as IosOverlayContentView
        content.background = background
        content.layoutParams.width = CollectionUtils.dpToPx(context, 160)
        showTools = false
        panelPosition = Side.OTHER
    }

    fun setSwipeToChangeSlider(swipe: Boolean) {
        swipeToChangeSlider = swipe
    }

    override fun applyLayoutSettings() {
        cachedItems.clear()
        panelShortcuts.visibility = GONE
        showValue(shownType)
    }

    override fun setSliderProgress(value: Int, maxValue: Int, type: StreamType) {
        values[type] = Pair(value, maxValue)
        if (type == shownType) showValue(type)
    }

    private fun showValue(type: StreamType) {
        val (value, max) = values[type] ?: Pair(0, 1)
        val percent = if (max == 0) 0 else value * 100 / max
        content.setTitleText(StreamTypes.getLabel(type, context))
        val icon = PanelStyleManager.getSliderValue(style, type, percent)
        if (shouldSetIcon(type, icon)) content.setImage(icon)
        content.progressView!!.setMaxProgress(max)
        content.progressView!!.setProgress(value)
    }

    /** Dragging across the HUD changes the shown slider's value, when the style allows it. */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        interceptTouchListener?.onTouch(this, event)
        if (!swipeToChangeSlider) return super.onTouchEvent(event)
        val type = shownType
        val (value, max) = values[type] ?: Pair(0, 1)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downProgress = if (max == 0) 0 else value * 100 / max
                sliderListener?.onItemAdded(type)
            }
            MotionEvent.ACTION_MOVE -> {
                val progress = (downProgress + (event.x - downX) / content.width * 100).toInt().coerceIn(0, 100)
                sliderListener?.onItemChanged(progress, true, type)
                setSliderProgress(progress * max / 100, max, type)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> sliderListener?.onItemRemoved(type)
        }
        return true
    }

    override fun setPanelBackgroundColor(color: Int) {
        super.setPanelBackgroundColor(color)
        background.setColor(color)
        val textColor = if (ColorUtils.calculateLuminance(color) > 0.4) Color.BLACK else Color.WHITE
        content.setTitleColor(textColor)
        content.setImageColor(textColor)
    }

    override fun setAccentColorData(colorData: ColorData) {
        super.setAccentColorData(colorData)
        content.progressView!!.setAccentColor(colorData.primaryAccentColor)
    }

    override fun setCornerRadiusPx(cornerRadius: Float) {
        super.setCornerRadiusPx(cornerRadius)
        background.cornerRadius = cornerRadius
    }

    override fun animatePanelVisibility(panelView: FrameLayout, panelState: PanelState, onAnimationEnd: Runnable) {
        val shown = panelState == PanelState.ON_SCREEN
        if (shown) alpha = 0f
        animate().alpha(if (shown) 1f else 0f).setDuration(200).withEndAction(onAnimationEnd).start()
    }

    override fun getVisiblePanelWidth() = content.width
    override fun getVisiblePanelHeight() = content.height
    override fun usesHorizontalLayout() = false
}
