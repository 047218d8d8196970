package com.evrelix.volumepanem.service.ui.panels

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.cardview.widget.CardView
import androidx.transition.TransitionManager
import app.animation2.OvershootScaleAnimator
import app.animation2.OvershootSlideAnimator
import app.animation2.ScaleSlideAnimator
import app.animation2.SlideFadeAnimator
import app.common.CollectionUtils
import app.model.style.CustomStyleData
import app.panel.PanelController.Side
import app.panel.style.ColorData
import app.panel.style.GradientData
import app.panel.style.PanelStyleManager
import app.panel.style.PanelStyleManager.PanelStyle
import app.panel.style.StreamTypes.StreamType
import app.ui.panel.wrapper.PanelWrapperLayout
import app.ui.slider.item.SliderItem
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.views.ArrowAnim
import com.evrelix.volumepanem.service.ui.panels.extensions.MyCardView
import com.evrelix.volumepanem.service.ui.slidermaster.SliderMaster
import com.evrelix.volumepanem.service.ui.wrappers.WrapperCustom
import ui.border.GradientBorderDrawable
import java.util.LinkedList

/** The style built in the app's style creator: every size, colour and item comes from [customStyleData]. */
class PanelCustom @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    PanelWrapperLayout(context, attrs, defStyleAttr) {

    override val style = PanelStyle.CUSTOM

    lateinit var customStyleData: CustomStyleData
    lateinit var panelCard: MyCardView
    lateinit var expandBtnCard: CardView
    lateinit var expandBtn: ArrowAnim
    val outlineDrawables = LinkedList<GradientBorderDrawable>()
    private val outlineAnimators = LinkedList<ValueAnimator>()

    private fun dp(value: Number) = CollectionUtils.dpToPx(context, value)

    override fun onFinishInflate() {
        super.onFinishInflate()
        panelCard = findViewById(R.id.panel_card)
        expandBtnCard = findViewById(R.id.expand_btn_card)
        expandBtn = findViewById(R.id.expand_btn)
        expandBtnCard.setOnClickListener { setExpanded(!expanded) }
    }

    fun setIsSettingUpForPreview(settingUp: Boolean) {
        isPreview = settingUp
    }

    fun applyStyleData(data: CustomStyleData, rebuild: Boolean) {
        customStyleData = data
        if (rebuild) rebuildLayout()
    }

    /** Fills the fields an older or partial style left empty. */
    fun ensureStyleData() = customStyleData.applyDefaults(context, CustomStyleData.defaultStyle(context))

    /** Takes the style data's position, sizes, colours and animation as the panel's settings. */
    fun refreshStyle() {
        val d = customStyleData
        panelPosition = d.getPanelSide(context)
        _cornerRadius = dp(d.cornerRadius).toFloat()
        _wrapperThickness = dp(d.wrapperThickness)
        _sliderLength = dp(d.sliderLength)
        sliderLengthScaled = _sliderLength
        itemSpacing = dp(d.wrapperSpacing)
        sliderJumpToTouch = d.sliderJumpToTouch ?: true
        panelBackgroundColorCached = d.backgroundColor
        buildAccentColorData()
        updateScreenAnimator()
    }

    override fun loadSettings() {
        if (!::customStyleData.isInitialized) {
            customStyleData = CustomStyleData.fromSharedPreferences(context)
            ensureStyleData()
        }
        refreshStyle()
    }

    fun rebuildLayout() = applyCurrentStyle()

    fun useWrapContentWidth() = !usesHorizontalLayout()

    override fun applyLayoutSettings() {
        sliderArea.removeAllViews()
        wrappers.clear()
        val inflater = LayoutInflater.from(context)
        types.forEachIndexed { i, type ->
            val wrapper = inflater.inflate(R.layout.volume_wrapper_custom, null) as WrapperCustom
            wrapper.isMainWrapper = i == 0
            wrapper.applyCustomStyleData(customStyleData, false)
            wrapper.applyPanelPosition(panelPosition, false)
            wrapper.type = type
            wrapper.rebuildLayout()
            wrapper.panelActions = panelActions
            wrapper.setSliderListener(CustomSliderListener(type, wrapper, this, inflater))
            wrapper.expandBtn.setOnClickListener { setExpanded(!expanded) }
            wrappers.add(wrapper)
            sliderArea.addView(wrapper)
            initWrapperVisibility(i, wrapper)
            applySliderModifiers(wrapper)
            updateWrapperElevation(i, wrapper)
        }
        updateWrapperSizes()
        updateSliderThickness()
        updateSliderThumbs()
        updateWrapperLayoutState(false)
        applyPanelSettings()
        super.applyLayoutSettings()
        refreshOutline()
        post { updateShortcutsFromFlex() }
    }

    override fun setSliderProgress(value: Int, maxValue: Int, type: StreamType) {
        super.setSliderProgress(value, maxValue, type)
        wrappers.firstOrNull { it.type == type }?.let { (it as WrapperCustom).setCurrentMaxValues(value, maxValue) }
    }

    /** Icons come from the icon style chosen for each slider type, the stock set otherwise. */
    override fun initWrapperIcon(wrapper: SliderItem, value: Int, type: StreamType) {
        val d = customStyleData
        val key = when (type) {
            StreamType.MEDIA -> d.iconStyleMedia
            StreamType.RING -> d.iconStyleRing
            StreamType.NOTIFICATION -> d.iconStyleNotification
            StreamType.ALARM -> d.iconStyleAlarm
            StreamType.BRIGHTNESS -> d.iconStyleBrightness
            StreamType.SYSTEM -> d.iconStyleSystem
            StreamType.CAST -> d.iconStyleCast
            StreamType.VOICE_CALL -> d.iconStyleVoiceCall
            StreamType.VOICE_CALL_BLUETOOTH -> d.iconStyleVoiceCallBt
        }
        val icon = PanelStyleManager.getSliderValue(if (key.isNullOrEmpty()) style else PanelStyleManager.parseStyle(key), type, value)
        if (shouldSetIcon(type, icon)) wrapper.setSliderIcon(icon)
    }

    fun restoreWrapperStates() {
        cachedItems.clear()
        wrappers.forEach { initWrapperIcon(it, (it as WrapperCustom).cachedState.valuePct, it.type ?: return@forEach) }
    }

    fun buildAccentColorData() {
        val d = customStyleData
        val colors = ArrayList(d.gradientAccentColors?.toList() ?: listOf(d.primaryAccentColor, d.primaryAccentColor))
        setAccentColorData(ColorData(d.getFillType(context), d.primaryAccentColor, GradientData(colors, d.getGradientType(context), d.accentGradientDuration)))
    }

    fun updateScreenAnimator() {
        screenAnimator = when (customStyleData.getPanelAnimation()) {
            CustomStyleData.PanelAnimation.SLIDE_SCALE -> ScaleSlideAnimator()
            CustomStyleData.PanelAnimation.SLIDE_BOUNCE -> OvershootSlideAnimator()
            CustomStyleData.PanelAnimation.SLIDE_SCALE_BOUNCE -> OvershootScaleAnimator()
            else -> SlideFadeAnimator()
        }
    }

    fun updateSliderThumbs() {
        val d = customStyleData
        wrappers.forEach {
            val w = it as WrapperCustom
            w.sliderThumb.setRadius(dp(d.thumbSize))
            w.sliderThumb.setStrokeWidth(dp(d.thumbOutlineThickness))
            w.sliderThumb.setStrokeColor(d.thumbOutlineColor)
            w.sliderThumb.setShadowDepth(d.thumbShadowSize)
            w.thumbModifierScale.targetValue = d.thumbModifierScale
            w.slider.invalidate()
        }
    }

    fun updateSliderType() = rebuildLayout()

    fun updateSliderThickness() {
        wrappers.forEach {
            (it as WrapperCustom).setSliderThicknessPx(dp(customStyleData.sliderThickness).toFloat())
            applySliderModifiers(it)
        }
    }

    fun applySliderModifiers(wrapper: WrapperCustom) {
        wrapper.sliderModifierScale.targetScale = customStyleData.sliderModifierScale
        wrapper.sliderModifierThickness.maxThickness = dp(customStyleData.sliderThickness) * customStyleData.sliderModifierThicknessScale
    }

    /** Re-lays the wrapper items and the expand button after the style's item choice changed. */
    fun updateWrapperLayoutState(animate: Boolean) {
        if (animate) TransitionManager.beginDelayedTransition(this)
        wrappers.forEach { (it as WrapperCustom).rebuildLayout() }
        val outside = customStyleData.getExpandBtnPosition(context) == CustomStyleData.ExpandBtnPosition.OUTSIDE_WRAPPER_END
        expandBtnCard.visibility = if (outside && showTools && showExpandBtn) VISIBLE else GONE
        setCornerRadiusPx(_cornerRadius)
    }

    fun updateWrapperSizes() {
        wrappers.forEach {
            it.setWrapperWidth(_wrapperThickness)
            if (!usesHorizontalLayout()) it.setSliderHeight(sliderLengthScaled)
        }
    }

    fun setSliderDirection(direction: SliderMaster.Direction) {
        wrappers.forEach { (it as WrapperCustom).setSliderDirection(direction) }
    }

    fun setSliderCornerRadiusDp(radiusDp: Int) {
        wrappers.forEach { (it as WrapperCustom).slider.setCornerRadius(dp(radiusDp).toFloat()) }
    }

    fun setPanelOutlineThicknessDp(thicknessDp: Int) {
        outlineDrawables.forEach { it.setStrokeWidth(dp(thicknessDp).toFloat()) }
        refreshOutline()
    }

    fun setPanelOutlineAnimDuration(durationMs: Int) {
        outlineAnimators.forEach { it.duration = durationMs.toLong() }
    }

    /** Outlines the merged card, or each wrapper of a separate layout, and spins the outline if asked. */
    fun refreshOutline() {
        outlineAnimators.forEach { it.cancel() }
        outlineAnimators.clear()
        outlineDrawables.clear()
        val d = customStyleData
        val colors = d.panelOutlineColors
        val enabled = d.panelOutlineThickness > 0 && colors != null && colors.isNotEmpty()
        val separate = d.getWrappersLayoutType(context) == CustomStyleData.WrappersLayoutType.SEPARATE
        fun outline() = GradientBorderDrawable().apply {
            cornerRadius = _cornerRadius
            setStrokeWidth(dp(d.panelOutlineThickness).toFloat())
            setColors(ArrayList(colors!!.toList()))
            outlineDrawables.add(this)
        }
        panelCard.foreground = if (enabled && !separate) outline() else null
        wrappers.forEach { (it as WrapperCustom).setPanelOutline(if (enabled && separate) outline() else null) }
        if (!enabled || !d.panelOutlineAnimate) return
        outlineDrawables.forEach { drawable ->
            outlineAnimators.add(ValueAnimator.ofFloat(0f, 360f).apply {
                repeatCount = ValueAnimator.INFINITE
                duration = d.panelOutlineAnimDuration.toLong()
                interpolator = LinearInterpolator()
                addUpdateListener { drawable.rotateShader(it.animatedValue as Float) }
                start()
            })
        }
    }

    override fun setCornerRadiusPx(cornerRadius: Float) {
        super.setCornerRadiusPx(cornerRadius)
        panelCard.radius = cornerRadius
        expandBtnCard.radius = cornerRadius
        outlineDrawables.forEach { it.cornerRadius = cornerRadius; it.invalidateSelf() }
    }

    override fun setPanelBackgroundColor(color: Int) {
        super.setPanelBackgroundColor(color)
        val merged = customStyleData.getWrappersLayoutType(context) == CustomStyleData.WrappersLayoutType.MERGED
        CollectionUtils.updateColorAndElevation(panelCard, if (merged) color else Color.TRANSPARENT, if (merged) panelElevation else 0f)
        CollectionUtils.updateColorAndElevation(expandBtnCard, color, panelElevation)
        panelShortcuts.setItemBackgroundColor(color)
    }

    override fun setAccentColorData(colorData: ColorData) {
        super.setAccentColorData(colorData)
        expandBtn.setArrowColor(android.content.res.ColorStateList.valueOf(colorData.primaryAccentColor))
    }

    override fun setPanelPositionSide(side: Side) {
        super.setPanelPositionSide(side)
        wrappers.forEach { (it as WrapperCustom).applyPanelPosition(side) }
    }

    override fun setWrapperThicknessDp(dp: Int) {
        super.setWrapperThicknessDp(dp)
        updateWrapperSizes()
    }

    override fun setWrapperVisibility(show: Boolean, animate: Boolean) = animateWrappersIn(show, animate)

    override fun updateExpandButton(expand: Boolean) {
        animateExpandButton(expandBtn)
        wrappers.forEach { animateExpandButton((it as WrapperCustom).expandBtn) }
    }

    override fun updateTouchListeners() {
        if (!isPreview) sliderArea.setTouchListener(interceptTouchListener)
        panelCard.touchListener = interceptTouchListener
    }

    override fun resetState() {
        sliderLengthScaled = _sliderLength
        adjustSliderLength()
        updateWrapperSizes()
    }

    override fun getVisiblePanelWidth() = panelCard.width
    override fun getVisiblePanelHeight() = panelCard.height

    override fun onDetached() {
        super.onDetached()
        outlineAnimators.forEach { it.cancel() }
    }
}
