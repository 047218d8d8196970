package com.evrelix.volumepanem.app.ui.panel.wrapper

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.common.CollectionUtils
import app.ui.panel.wrapper.PanelWrapperLayout
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.views.ArrowAnim
import com.evrelix.volumepanem.service.ui.panels.extensions.MyCardView

/** Base of the styles whose sliders run left to right, stacked in one card at the top or bottom of the screen. */
abstract class PanelHorizontalBase @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    PanelWrapperLayout(context, attrs, defStyleAttr) {

    lateinit var panelCard: MyCardView
    lateinit var panelCardContent: ViewGroup
    lateinit var expandBtn: ArrowAnim

    override fun onFinishInflate() {
        super.onFinishInflate()
        panelCard = findViewById(R.id.panel_card)
        panelCardContent = findViewById(R.id.panel_card_content)
        expandBtn = findViewById(R.id.expand_btn)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(getMaxPanelWidth(), MeasureSpec.EXACTLY), heightMeasureSpec)
    }

    open fun getMaxPanelWidth(): Int = minOf(resources.displayMetrics.widthPixels, CollectionUtils.dpToPx(context, 420))

    override fun getVisiblePanelWidth() = panelCard.width
    override fun getVisiblePanelHeight() = panelCard.height

    override fun applyLayoutSettings() {
        super.applyLayoutSettings()
        post { syncExpandHeight() }
    }

    open fun updateWrapperSizes() {
        for (wrapper in wrappers) {
            wrapper.setWrapperWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            wrapper.setSliderHeight(_wrapperThickness)
        }
    }

    override fun setWrapperThicknessDp(dp: Int) {
        super.setWrapperThicknessDp(dp)
        updateWrapperSizes()
    }

    override fun setCornerRadiusPx(cornerRadius: Float) {
        super.setCornerRadiusPx(cornerRadius)
        panelCard.radius = cornerRadius
    }

    override fun setPanelBackgroundColor(color: Int) {
        super.setPanelBackgroundColor(color)
        CollectionUtils.updateColorAndElevation(panelCard, color, panelElevation)
        panelShortcuts.setItemBackgroundColor(color)
    }

    override fun updateExpandButton(expand: Boolean) {
        animateExpandButton(expandBtn)
    }

    override fun updateTouchListeners() {
        panelCard.setTouchListener(interceptTouchListener)
    }

    override fun applyPanelPadding() {
        setPadding(panelEdgeMargin, panelEdgeMargin, panelEdgeMargin, panelElevation.toInt())
    }

    open fun syncExpandHeight() {}
}
