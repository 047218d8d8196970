/*
 * Builds and drives one card-style volume slider wrapper: it hosts a SliderMaster, arranges
 * configurable item views (percent, current/max label, icon, name) around and inside it, and
 * recolours them as progress moves. The view must be inflated first, because onFinishInflate
 * resolves the slider and the content row. After that, customStyleData and the panel side must be
 * set before rebuildLayout runs. rebuildLayout reuses cached item views, regroups them into five
 * containers, places the expand button, then refreshes padding and colours. Slider callbacks and
 * setters feed cachedState so views created later show the latest values, while accent, background
 * and outline setters share the colour fields read by the update methods.
 */
package com.evrelix.volumepanem.service.ui.wrappers

import app.common.CollectionUtils
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.views.ArrowAnim
import com.evrelix.volumepanem.service.ui.slidermaster.SliderMaster
import ui.border.GradientBorderDrawable
import app.model.style.CustomStyleData
import app.panel.style.ColorData
import app.panel.style.StreamTypes
import app.panel.PanelController.PanelCallback
import app.panel.PanelController.Side
import slider.control.SliderListener
import slider.thumb.OutlinedThumb
import app.view.anim.ViewScaleAnimator
import app.slider.anim.ScaleAnimator
import app.slider.anim.ThicknessAnimator
import app.ui.slider.view.AccentView
import app.ui.slider.view.CaptionTextView
import app.ui.slider.view.RippleIconView
import app.ui.slider.view.TitleTextView
import app.ui.slider.view.ValueLabelView
import app.ui.slider.item.SliderItem
import java.util.LinkedList
import androidx.core.view.children

/**
 * Card that owns a slider plus the item containers laid out before, inside and after it; it also
 * serves as its own SliderItem view.
 */
class WrapperCustom @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr), SliderItem {

    var panelActions: PanelCallback? = null
    lateinit var wrapperContent: LinearLayout
    /**
     * Resolved from R.id.slider in onFinishInflate, so any method touching it before inflation
     * finishes fails on the lateinit.
     */
    override lateinit var slider: SliderMaster
    val sliderThumb = OutlinedThumb()

    /**
     * Item views are created lazily by createItemViews and kept across rebuilds, so the same
     * instance is detached and re-added each time the layout changes.
     */
    var iconButton: RippleIconView? = null
    var nameView: CaptionTextView? = null
    var percentView: TitleTextView? = null
    var currentMaxView: ValueLabelView? = null

    /**
     * Five item groups: start and end sit in wrapperContent before and after the slider, while the
     * three inner groups are added into the slider itself and drawn on top of it.
     */
    var startItems: LinearLayout? = null
    var startInnerItems: LinearLayout? = null
    var centerItems: LinearLayout? = null
    var endInnerItems: LinearLayout? = null
    var endItems: LinearLayout? = null


    /**
     * Read once at construction, so a later layout-direction change does not affect how the
     * percent text is formatted.
     */
    private val isRtl = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    /**
     * Width given to each item in horizontal panels; vertical panels use each AccentView's own
     * itemParamsHeight instead.
     */
    private val itemSizePx = CollectionUtils.dpToPx(context, 40)
    // For when the whole wrapper is outlined and not just separate wrapper outline
    var hasOutlineOnWrapper: Boolean = false
        private set

    var expandBtnContainer = FrameLayout(context).apply {
        clipToPadding = false; clipChildren = false
    }
    var expandBtn = ArrowAnim(context).apply {
        id = R.id.expand_btn
        foreground = ContextCompat.getDrawable(context, R.drawable.ripple_circle_inside)
    }

    private val elevation: Float =
        context.resources.getDimension(R.dimen.elevation_volume_panel)
    private var panelPosition: Side? = null

    var hasInitialisedLayout = false
    /**
     * These three modifiers are registered on the slider in onFinishInflate;
     * sliderModifierThickness also gets its minimum from setSliderThicknessPx.
     */
    val thumbModifierScale =
        ViewScaleAnimator(1f, 300L)
    val sliderModifierScale = ScaleAnimator(1f, 300L)
    val sliderModifierThickness = ThicknessAnimator(1f, duration = 300L)


    /**
     * Reads panelPosition with !!, so rebuildLayout throws if applyPanelPosition was never called.
     * This side can differ from customStyleData.getPanelSide, which the other orientation checks
     * use.
     */
    private fun getLinearOrientation() = when(panelPosition!!) {
        Side.BOTTOM, Side.TOP -> LinearLayout.HORIZONTAL
        Side.LEFT, Side.RIGHT -> LinearLayout.VERTICAL
        else -> LinearLayout.VERTICAL
    }

    /**
     * Last values pushed in from outside, kept so that item views created during a rebuild can be
     * filled in at once.
     */
    data class CachedState(
        var currentValue: Int = 0,
        var maxValue: Int = 0,
        var valuePct: Int = 0,
        var iconRes: Int = 0
    )

    var cachedState = CachedState()

    override val view: View
        get() = this

    /**
     * In vertical panels the wrapper width is applied to the slider's own layout width; otherwise
     * the SliderItem default handles it.
     */
    override fun setWrapperWidth(width: Int) {
        if (isVerticalPanel()) {
            slider.layoutParams.width = width
            slider.requestLayout()
        } else {
            super<SliderItem>.setWrapperWidth(width)
        }
    }

    /**
     * For vertical panels the given height counts only content, so the slider's top and bottom
     * padding (set by updatePadding) is added. For example, 300 px with 20 dp top padding becomes
     * 300 plus that padding in px.
     */
    override fun setSliderHeight(height: Int) {
        slider.layoutParams.apply {
            if (isVerticalPanel()) {
                this.height = height + slider.paddingTop + slider.paddingBottom
            } else {
                this.height = height
            }
        }
        slider.requestLayout()
    }

    private var sliderListener: SliderListener? = null

    /**
     * Wrapper-side listener installed on the slider: it forwards each event to the external
     * listener first, then refreshes the percent text and the inside item colours.
     */
    private val sliderEventListener = object : SliderListener {
        override fun onStartTracking() { sliderListener?.onStartTracking() }

        override fun onProgressChanged(progress: Int, fromUser: Boolean) {
            sliderListener?.onProgressChanged(progress, fromUser)
            setValuePct(progress)
            updateItemColors()
        }

        override fun onStopTracking() { sliderListener?.onStopTracking() }
    }

    fun setSliderListener(listener: SliderListener?) {
        sliderListener = listener
    }

    override fun setSliderIcon(iconRes: Int) {
        cachedState.iconRes = iconRes
        iconButton?.setImageResource(iconRes)
    }

    fun setCurrentMaxValues(currentValue: Int, maxValue: Int) {
        cachedState.currentValue = currentValue
        cachedState.maxValue = maxValue
        updateCurrentMaxText()
    }

    override fun setSliderValue(value: Int, animate: Boolean) {
        super<SliderItem>.setSliderValue(value, animate)
        setValuePct(value)
    }

    /**
     * In RTL layouts the sign goes before the number, so 42 becomes "%42". Text is only set when
     * it changes, which avoids redundant text updates during drags.
     */
    private fun setValuePct(valuePct: Int) {
        cachedState.valuePct = valuePct
        val progressStr = if (isRtl) "%$valuePct" else "$valuePct%"
        percentView?.run {
            if (this.text != progressStr) this.text = progressStr
        }
    }

    lateinit var customStyleData: CustomStyleData
    var isMainWrapper = false

    /**
     * Keeps the name label in sync whenever the stream type changes; createItemViews also reads
     * this value for a new name view and for the icon click.
     */
    override var type: StreamTypes.StreamType? = null
        set(value) {
            field = value
            nameView?.text = StreamTypes.getShortLabel(value, context)
        }

    /**
     * Stores the style, optionally rebuilds, then switches the slider into wave mode for WAVE
     * styles. Any other type leaves the slider's wave setting as it was.
     */
    fun applyCustomStyleData(data: CustomStyleData, rebuildLayout: Boolean = true) {
        this.customStyleData = data
        if (rebuildLayout) rebuildLayout()
        if (data.getSliderType(context) ==  CustomStyleData.SliderType.WAVE) {
            slider.setUseWave(true)
            updateWaves()
        }
    }

    /**
     * Returns early when the side is unchanged, which also skips the rebuild, so setting the same
     * side twice costs nothing.
     */
    fun applyPanelPosition(side: Side, rebuildLayout: Boolean = true) {
        if (panelPosition != null && panelPosition == side) return
        panelPosition = side
        if (rebuildLayout) rebuildLayout()
    }

    private fun isVerticalPanel() = when(customStyleData.getPanelSide(context)) {
        Side.LEFT, Side.RIGHT -> true
        else -> false
    }

    private var accentColorData: ColorData? = null

    /**
     * Pushes the accent into the slider and thumb, then refreshes the background, the inside items
     * and the outside items, in that order.
     */
    override fun setAccentColorData(colorData: ColorData) {
        this.accentColorData = colorData
        slider.setAccentColorData(colorData)
        slider.setThumbColor(colorData.primaryAccentColor)
        updateBackgroundColor()
        updateItemColors()
        updateAccentColors()
    }

    /**
     * Colours the outside start and end items and the expand arrow. It uses the accent when
     * useAccentForIcons is set; otherwise it uses black on light backgrounds (luminance above 0.4)
     * or white on dark ones, at 85 % alpha, which is 216 in the integer branch.
     */
    fun updateAccentColors() {
        val colorData = accentColorData ?: return
        val itemColor = if (customStyleData.useAccentForIcons) {
            colorData.primaryAccentColor
        } else {
            val contrastColor = if (ColorUtils.calculateLuminance(panelBackgroundColor) > 0.4) Color.BLACK else Color.WHITE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Color.argb(0.85f, Color.red(contrastColor) / 255f,
                    Color.green(contrastColor) / 255f, Color.blue(contrastColor) / 255f)
            } else {
                Color.argb((0.85f * 255).toInt(), Color.red(contrastColor),
                    Color.green(contrastColor), Color.blue(contrastColor))
            }
        }

        startItems?.children?.forEach {
            if (it is AccentView) {
                it.setAccentColor(itemColor)
            }
        }
        endItems?.children?.forEach {
            if (it is AccentView) {
                it.setAccentColor(itemColor)
            }
        }
        expandBtn.setArrowColor(ColorStateList.valueOf(itemColor))
    }

    /**
     * Picks, for every inside item, either the fill colour or the unfilled colour, depending on
     * whether the progress edge has passed the item's centre along the slider's long axis.
     */
    fun updateItemColors() {
        val colorData = accentColorData ?: return
        val primaryColor = colorData.primaryAccentColor
        var itemColor = primaryColor
        var groundColor = panelBackgroundColor

        val isVertical = isVerticalPanel()
        // Despite its name, this holds the slider's length along its long axis: its height in
        // vertical panels and its width in horizontal ones.
        val height = when (isVertical) {
            true -> slider.height
            false -> slider.width
        }
        var progressPct = getProgressPct()
        // getProgressPct measures from the far end; for TTB and LTR it is flipped to measure from
        // the start, and the two colours are swapped. For example, a width of 400 at progress 25
        // gives 300, flipped to 100.
        when (customStyleData.getSliderDirection(context)) {
            SliderMaster.Direction.TTB, SliderMaster.Direction.LTR -> {
                progressPct = height - progressPct
                val a = itemColor
                itemColor = groundColor
                groundColor = a
            }
            else -> {}
        }

        // An item counts as covered when the progress position passes its midpoint. With
        // progressPct 100, an item at x 20 with width 40 has its midpoint at 40, so it gets
        // itemColor.
        fun updateItemColor(view: View, viewStartPos: Float) {
            val viewSize = if (isVertical) view.height else view.width
            val progressC = if (progressPct > viewStartPos + viewSize / 2) {
                itemColor
            } else groundColor
            if (view is AccentView) {
                view.setAccentColor(progressC)
            }
        }

        // The start-inner group sits at the slider's top or left edge, so a child's own x or y
        // already is its position along the slider.
        startInnerItems?.children?.forEach {
            val viewStartPos = if (isVertical) it.y else it.x
            updateItemColor(it, viewStartPos)
        }

        val centerWidth = centerItems?.width ?: 0
        val centerHeight = centerItems?.height ?: 0
        centerItems?.children?.forEach {
            // The centre group is centred in the slider, so its offset is half the slider length
            // minus half the group size, plus the child's offset within the group. Integer
            // division rounds both halves down.
            val viewStartPos = if (isVertical) {
                (height/2) + (-centerHeight/2) + it.y
            } else {
                (height/2) + (-centerWidth/2) + it.x
            }
            updateItemColor(it, viewStartPos)
        }

        val endInnerHeight = endInnerItems?.height ?: 0
        val endInnerWidth = endInnerItems?.width ?: 0
        endInnerItems?.children?.forEach {
            // The end-inner group hugs the bottom or right edge, so a child's position is the
            // slider length minus the distance from the child to the group's end.
            val viewStartPos = if (isVertical) {
                height - (endInnerHeight - it.y)
            } else {
                height - (endInnerWidth - it.x)
            }
            updateItemColor(it, viewStartPos)
        }

    }

    /**
     * Turns configured item keys into views by comparing them with resource strings. Unknown keys
     * are ignored, a null or empty array gives an empty list, and each kind reuses its cached view
     * if one exists.
     */
    private fun createItemViews(items: Array<String>?): LinkedList<View> {
        val views = LinkedList<View>()
        if (items == null || items.isEmpty()) return views

        items.forEach {
            when (it) {
                // A newly made view is filled straight from cachedState, so it shows the last
                // known value even if it was created after that value arrived.
                context.getString(R.string.value_custom_style_wrapper_item_percent) -> {
                    if (percentView == null) {
                        TitleTextView(context).also {
                            percentView = it
                            setValuePct(cachedState.valuePct)
                        }
                    }
                    percentView?.let(views::add)
                }
                context.getString(R.string.value_custom_style_wrapper_item_current_max) -> {
                    if (currentMaxView == null) {
                        ValueLabelView(context).also {
                            currentMaxView = it
                            updateCurrentMaxText()
                        }
                    }
                    currentMaxView?.let(views::add)
                }
                context.getString(R.string.value_custom_style_wrapper_item_icon) -> {
                    if (iconButton == null) {
                        RippleIconView(context).apply {
                            setOnClickListener {
                                // type is read with !!, so tapping the icon before a stream type
                                // is set throws.
                                panelActions?.onStreamTypeChanged(this@WrapperCustom.type!!)
                            }
                        }.also { iconButton = it }

                        iconButton?.setImageResource(cachedState.iconRes)
                    }
                    iconButton?.let(views::add)
                }
                context.getString(R.string.value_custom_style_wrapper_item_name) -> {
                    if (nameView == null) {
                        CaptionTextView(context).also {
                            nameView = it
                            it.text = StreamTypes.getShortLabel(type, context)
                        }
                    }
                    nameView?.let(views::add)
                }
                else -> {}
            }
        }
        return views
    }

    /**
     * Wraps items in a LinearLayout whose orientation is overwritten later in rebuildLayout. In
     * vertical panels each item is cast to AccentView for its height, so a different view type
     * would throw ClassCastException.
     */
    private fun createLayout(items: LinkedList<View>): LinearLayout {
        val isVertical = isVerticalPanel()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            items.forEach {
                val params = if (isVertical) {
                    LinearLayout.LayoutParams(MATCH_PARENT, (it as AccentView).itemParamsHeight)
                } else LinearLayout.LayoutParams(itemSizePx, MATCH_PARENT)
                addView(it, params)
            }
        }
    }

    /**
     * Does nothing until a current/max view exists; createItemViews calls it again when it creates
     * one.
     */
    private fun updateCurrentMaxText() {
        currentMaxView?.let { ValueLabelView.updateLabel(it, cachedState.currentValue.toString(),
            cachedState.maxValue.toString(), false, 0) }
    }

    /**
     * Rebuilds the whole arrangement from customStyleData. It needs the slider, wrapperContent,
     * customStyleData and panelPosition to be set first.
     */
    fun rebuildLayout() {
        hasInitialisedLayout = true
        // Everything except the slider is dropped from the content row, so the outside groups are
        // rebuilt fresh each time.
        wrapperContent.children.forEach {
            if (it.id != slider.id) wrapperContent.removeView(it)
        }
        // Emptying the old groups detaches the cached item views so they can be added to new
        // parents below without an existing-parent error.
        startItems?.removeAllViews()
        startInnerItems?.removeAllViews()
        centerItems?.removeAllViews()
        endInnerItems?.removeAllViews()
        endItems?.removeAllViews()

        val startItemViews = createItemViews(customStyleData.wrapperItemsStart)
        val startInnerItemViews = createItemViews(customStyleData.wrapperItemsStartInside)

        val centerItemViews = createItemViews(customStyleData.wrapperItemsCenterInside)

        val endInnerItemViews = createItemViews(customStyleData.wrapperItemsEndInside)
        val endItemViews = createItemViews(customStyleData.wrapperItemsEnd)

        setSliderDirection(customStyleData.getSliderDirection(context))

        // Vertical panels give the slider a fixed width and length with no weight. Horizontal
        // panels give it weight 1 so it takes the space the item groups leave over. The returned
        // params are used for every item group.
        val sliderParams = when (customStyleData.getPanelSide(context)) {
            Side.LEFT, Side.RIGHT -> {
                slider.layoutParams = LinearLayout.LayoutParams(
                    CollectionUtils.dpToPx(context, customStyleData.sliderWidth),
                    CollectionUtils.dpToPx(context, customStyleData.sliderLength)
                ).apply {
                    weight = 0f
                }
                LinearLayout.LayoutParams(
                    MATCH_PARENT,
                    WRAP_CONTENT
                )
            }
            Side.TOP, Side.BOTTOM -> {
                slider.layoutParams = LinearLayout.LayoutParams(
                    CollectionUtils.dpToPx(context, -1),
                    CollectionUtils.dpToPx(context, customStyleData.sliderWidth)
                ).apply {
                    weight = 1f
                }
                LinearLayout.LayoutParams(
                    WRAP_CONTENT,
                    MATCH_PARENT
                )
            }
            else -> {
                RuntimeException("Unexpected panel position")
                LinearLayout.LayoutParams(
                    MATCH_PARENT, WRAP_CONTENT
                )
            }
        }

        // Start items go in at index 0 so they come before the slider, with 2 dp on the outer side
        // and 6 dp towards the slider.
        if (startItemViews.isNotEmpty()) {
            startItems = createLayout(startItemViews).also {
                wrapperContent.addView(it, 0, sliderParams)
                if (isVerticalPanel()) {
                    it.setPadding(0, CollectionUtils.dpToPx(context, 2), 0, CollectionUtils.dpToPx(context, 6))
                } else {
                    it.setPadding(CollectionUtils.dpToPx(context, 2), 0, CollectionUtils.dpToPx(context, 6), 0)
                }
            }
        }
        if (startInnerItemViews.isNotEmpty()) {
            startInnerItems = createLayout(startInnerItemViews).also {
                // Inner groups are children of the slider, so their params are FrameLayout params;
                // gravity then pins each group to the start, centre or end of the track.
                slider.addView(it, 0, sliderParams)
                (it.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.LEFT or Gravity.TOP
                // Lifted above the slider's own drawing so inside items stay visible over the
                // track.
                it.translationZ = 1f
                if (isVerticalPanel()) {
                    it.setPadding(0, CollectionUtils.dpToPx(context, 4), 0, 0)
                } else {
                    it.setPadding(CollectionUtils.dpToPx(context, 4), 0, 0, 0)
                }
            }
        }
        if (centerItemViews.isNotEmpty()) {
            centerItems = createLayout(centerItemViews).also {
                slider.addView(it, -1, sliderParams)
                (it.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
                it.translationZ = 1f
            }
        }
        if (endInnerItemViews.isNotEmpty()) {
            endInnerItems = createLayout(endInnerItemViews).also {
                slider.addView(it, -1, sliderParams)
                (it.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.RIGHT or Gravity.BOTTOM
                it.translationZ = 1f
                if (isVerticalPanel()) {
                    it.setPadding(0, 0, 0, CollectionUtils.dpToPx(context, 4))
                } else {
                    it.setPadding(0, 0, CollectionUtils.dpToPx(context, 4), 0)
                }
            }
        }

        // The end group is created even when it has no items, because the expand button container
        // may be added to it below; padding is applied only when real items exist.
        endItems = createLayout(endItemViews).also {
            wrapperContent.addView(it, -1, sliderParams)
            if (endItemViews.isNotEmpty()) {
                if (isVerticalPanel()) {
                    it.setPadding(0, CollectionUtils.dpToPx(context, 6), 0, CollectionUtils.dpToPx(context, 2))
                } else {
                    it.setPadding(CollectionUtils.dpToPx(context, 6), 0, CollectionUtils.dpToPx(context, 2), 0)
                }
            }
        }
        // An icon placed inside the slider is made non-clickable, so it does not handle taps there
        // itself; outside the slider it keeps its stream-type click.
        iconButton?.let {
            val hasParent = it.parent == startInnerItems
                    || it.parent == centerItems || it.parent == endInnerItems
            it.isClickable = !hasParent
        }

        // Every container takes the same orientation from panelPosition, which replaces the
        // vertical default set in createLayout.
        val linearOrientation = getLinearOrientation()
        wrapperContent.orientation = linearOrientation
        startInnerItems?.orientation = linearOrientation
        startItems?.orientation = linearOrientation
        centerItems?.orientation = linearOrientation
        endInnerItems?.orientation = linearOrientation
        endItems?.orientation = linearOrientation

        (expandBtnContainer.parent as ViewGroup?)?.removeView(expandBtnContainer)
        // The container and the button are detached from any earlier parents first, because a view
        // can have only one parent when it is re-added.
        if (expandBtn.parent != null) expandBtnContainer.removeView(expandBtn)

        // For any position other than OUTSIDE_WRAPPER_END, a 45 dp container holding a centred 24
        // dp arrow is appended to the end group. This happens only for the main wrapper or in
        // horizontal panels.
        if (customStyleData.getExpandBtnPosition(context) !=
            CustomStyleData.ExpandBtnPosition.OUTSIDE_WRAPPER_END) {
            val btnContainerSize = CollectionUtils.dpToPx(context, 45)
            val btnSize = CollectionUtils.dpToPx(context, 24)
            if (isMainWrapper || (!isMainWrapper && !isVerticalPanel())) {
                endItems?.addView(expandBtnContainer, LinearLayout.LayoutParams(
                    if (isVerticalPanel()) MATCH_PARENT else btnContainerSize,
                    if (isVerticalPanel()) btnContainerSize else MATCH_PARENT
                ))
                expandBtnContainer.addView(expandBtn,
                    FrameLayout.LayoutParams(btnSize, btnSize).apply {
                        gravity = Gravity.CENTER
                    })
            }
        }
        updatePadding()
        updateAccentColors()
        // Posted because item positions and sizes used for colouring are only valid after the new
        // layout has been measured and laid out.
        post { updateItemColors() }
    }

    /**
     * Connects the slider once the XML children exist: the event listener, thumb, modifiers, and a
     * float progress listener that recolours the inside items on every change.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        slider = findViewById<SliderMaster>(R.id.slider).apply {
            setSliderListener(sliderEventListener)
            setThumb(sliderThumb)
            addThumbProperty(thumbModifierScale)
            addModule(sliderModifierScale)
            addModule(sliderModifierThickness)
            progressChangedListener = (object : SliderMaster.SliderProgressListener{
                override fun onSliderProgressChange(progress: Float) {
                    updateItemColors()
                }
            })
        }
        wrapperContent = findViewById(R.id.wrapper_content)
    }


    /**
     * Only applies in wave mode; the velocity is divided by 10 before it reaches the slider, and
     * the accent is re-sent so the waves pick it up.
     */
    fun updateWaves() {
        if (customStyleData.getSliderType(context) == CustomStyleData.SliderType.WAVE) {
            slider.setWaveCount(customStyleData.sliderWaveNumber)
            slider.setWaveHeight(customStyleData.sliderWaveHeight)
            slider.setWaveVelocity(customStyleData.sliderWaveVelocity / 10)
            accentColorData?.let { slider.setAccentColorData(it) }
        }
    }

    // Setters and getters that mimic usual properties

    fun setSliderThicknessPx(thickness: Float) {
        // The same value becomes the thickness animator's minimum, so its animation returns to
        // this base thickness.
        slider.setThickness(thickness)
        sliderModifierThickness.minThickness = thickness
    }

    /**
     * Setting the colour re-runs the elevation logic, which also refreshes the track background,
     * and then recolours the outside items that may use a contrast colour.
     */
    override fun setPanelBackgroundColor(color: Int) {
        this.panelBackgroundColor = color
        updateBackgroundElevation()
        updateAccentColors()
    }
    /**
     * Starts at 0, which is fully transparent, until setPanelBackgroundColor is called.
     */
    private var panelBackgroundColor: Int = 0

    /**
     * Corners are rounded only in the separate-wrappers layout when the card has something of its
     * own to show: a track slider, outside start or end items, or the expand button inside the
     * end. Every other case gets square corners.
     */
    override fun setCornerRadius(radius: Float) {
        val isTrack = customStyleData.getSliderType(context) == CustomStyleData.SliderType.TRACK
        val isSeparate = customStyleData.getWrappersLayoutType(context) == CustomStyleData.WrappersLayoutType.SEPARATE
        val isEndWrapper = customStyleData.getExpandBtnPosition(
            context) == CustomStyleData.ExpandBtnPosition.INSIDE_WRAPPER_END
        val hasItems = (((customStyleData.wrapperItemsStart?.size ?: 0)
                + (customStyleData.wrapperItemsEnd?.size ?: 0)) > 0)
        setRadius(
            if ((isSeparate && isTrack) || (isSeparate && (hasItems || isEndWrapper))) radius
            else 0f
        )
    }

    fun setPanelOutline(drawable: GradientBorderDrawable?) {
        // Both possible outline spots are cleared first, so switching styles never leaves two
        // outlines showing.
        foreground = null
        slider.strokeDrawable = (null)
        if (drawable == null) {
            slider.setStrokeShown(false)
            hasOutlineOnWrapper = false
            return
        }
        val isTrack = customStyleData.getSliderType(context) == CustomStyleData.SliderType.TRACK
        // Outlined or track styles draw the border around the whole card; other styles hand it to
        // the slider as a stroke and redraw the slider whenever the drawable changes.
        if (customStyleData.isOutlined(context) || isTrack) {
            foreground = drawable
            slider.setStrokeShown(false)
            hasOutlineOnWrapper = true
        } else {
            drawable.callback = object : GradientBorderDrawable.Callback {
                override fun onChanged() { slider.invalidate() }
            }
            slider.strokeDrawable = (drawable)
            slider.setStrokeShown(true)
            hasOutlineOnWrapper = false
        }
    }

    /**
     * Recolours right away because TTB and LTR flip which end counts as filled in
     * updateItemColors.
     */
    fun setSliderDirection(direction: SliderMaster.Direction) {
        slider.setDirection(direction)
        updateItemColors()
    }

    /**
     * Colour and elevation are applied together through CollectionUtils.updateColorAndElevation on
     * this card.
     */
    private fun setCardBackgroundColor(color: Int, elevation: Float) = CollectionUtils.updateColorAndElevation(this, color, elevation)

    /**
     * Decides whether the card or the slider carries the background and shadow. The shown branches
     * cover every combination of track and outlined.
     */
    private fun updateBackgroundElevation() {
        val isSeparate = customStyleData.getWrappersLayoutType(
            context) == CustomStyleData.WrappersLayoutType.SEPARATE
        val isTrack = customStyleData.getSliderType(context) == CustomStyleData.SliderType.TRACK
        val isOutlined = customStyleData.isOutlined(context)
        // Track with separate wrappers gives the card the panel colour plus elevation. Non-track
        // outlined gives it the panel colour, with elevation only when separate. Track without
        // separate wrappers makes the card transparent and flat.
        if (isTrack && isSeparate) {
            setCardBackgroundColor(panelBackgroundColor, elevation)
        }
        else if (!isTrack && isOutlined) setCardBackgroundColor(
            panelBackgroundColor,
            if (isSeparate) elevation else 0f,
        )
        else if (isTrack && !isSeparate) setCardBackgroundColor(0, 0f)
        else if (!isTrack && !isOutlined) {
            // Plain non-track style makes the card transparent and moves the shadow onto the
            // slider itself.
            setCardBackgroundColor(0, 0f)
            slider.elevation = elevation
            updateBackgroundColor()
            return
        } else {
            Exception("Unexpected config for coloring background.")
            updateBackgroundColor()
            return
        }
        // In the other branches the card carries any shadow, so the slider's elevation is cleared.
        slider.elevation = 0f
        invalidate()
        updateBackgroundColor()
    }

    /**
     * Sets the slider's unfilled track colour to either the panel colour or the accent at 20 %
     * alpha (51 of 255 in the integer branch).
     */
    fun updateBackgroundColor() {
        val background = if (customStyleData.usesPanelBackground(context)) {
            panelBackgroundColor
        } else {
            // With no accent yet and no panel-background style, the track colour is left
            // unchanged.
            val colorData = accentColorData ?: return
            val accentColor = colorData.primaryAccentColor
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Color.argb(0.2f, Color.red(accentColor) / 255f,
                    Color.green(accentColor) / 255f, Color.blue(accentColor) / 255f)
            } else {
                Color.argb((0.2f * 255).toInt(), Color.red(accentColor),
                    Color.green(accentColor), Color.blue(accentColor))
            }
        }

        slider.setProgressBackgroundColor(background)
    }

    /**
     * Only track sliders get padding: 20 dp at an edge with no outside items there, so the track
     * does not touch the card edge. The values are applied as left/top/right/bottom.
     */
    private fun updatePadding() {
        val expandBtnPos = customStyleData.getExpandBtnPosition(context)
        val isEndWrapper = expandBtnPos == CustomStyleData.ExpandBtnPosition.INSIDE_WRAPPER_END
        val isSeparate = customStyleData.getWrappersLayoutType(
            context) == CustomStyleData.WrappersLayoutType.SEPARATE
        val isTrack = customStyleData.getSliderType(context) == CustomStyleData.SliderType.TRACK
        var startPadding = 0
        var topPadding = 0
        var endPadding = 0
        var bottomPadding = 0

        if (isTrack) {
            val pa = CollectionUtils.dpToPx(context, 20)
            val startItemsEmpty = (customStyleData.wrapperItemsStart?.size ?: 0) == 0
            if (startItemsEmpty) {
                if (isVerticalPanel()) topPadding = pa
                else startPadding = pa
            }
            val endItemsEmpty = (customStyleData.wrapperItemsEnd?.size ?: 0) == 0
            if (endItemsEmpty) {
                if (isVerticalPanel()) {
                    // A vertical panel with the expand button inside the end and non-separate
                    // wrappers gets a smaller 8 dp bottom gap, since the button already sits
                    // there.
                    bottomPadding = if (isEndWrapper && !isSeparate) CollectionUtils.dpToPx(context, 8)
                    else pa
                }
                else endPadding = pa
            }
        }

        slider.setPadding(startPadding, topPadding, endPadding, bottomPadding)
    }

    /**
     * Returns pixels, not a percentage: the distance of the progress edge from the far end,
     * reading getProgress() as a value out of 100. For example, width 400 at progress 25 gives 400
     * − 100 = 300.
     */
    fun getProgressPct(): Float {
        val size = when (isVerticalPanel()) {
            true -> slider.height.toFloat()
            false -> slider.width.toFloat()
        }
        return size - (slider.getProgress()/100f)*size
    }

}
