/*
 * Builds a volume panel whose sliders sit in a rounded card above a tools card holding
 * do-not-disturb and vibrate buttons and a count-down slider. onFinishInflate binds the tools
 * layout, registers the ringer and DND listeners and wires the buttons. Until onSetUp sets
 * sliderEnabled and creates the overlay, listener callbacks and button clicks only record state or
 * do nothing. Expanding and collapsing go through refreshWrappers, which switches tool views,
 * animates card radii and button color, then reapplies gravity, radii and spacing. Colors flow
 * from setPanelBackgroundColor and setAccentColorData into updateColors, which reads the dndActive
 * and vibrateActive flags set by the listeners.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.animation.ArgbEvaluator
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.app.NotificationManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.setMargins
import androidx.core.widget.ImageViewCompat
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import app.base.panel.databinding.ToolbarBinding
import app.panel.OverlayView
import app.panel.PanelController
import app.system.monitor.DndMonitor
import app.system.monitor.RingerMonitor
import app.panel.style.ColorData
import app.panel.style.PanelStyleManager
import app.shortcuts.gradient.GradientDrawableAnimated
import app.ui.panel.wrapper.PanelWrapperLayout
import app.ui.panel.MiuiStyleSettings
import app.sheet.TransitionAdapter
import app.permission3.ColorUtils as ColorTools
import app.ui.slider.CountDownSlider.CountDownTimerListener
import app.common.CollectionUtils
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.TransparentActivity
import com.evrelix.volumepanem.service.ui.panels.extensions.MyCardView
import com.evrelix.volumepanem.service.ui.wrappers.WrapperMIUI

class PanelMIUI @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : PanelWrapperLayout(context, attrs, defStyleAttr) {

    override val style = PanelStyleManager.PanelStyle.MIUI

    internal lateinit var binding: ToolbarBinding

    /**
     * Stays 0 until setPanelBackgroundColor runs, so updateColors and the collapsed button blend
     * work from 0 before then.
     */
    private var panelBackgroundColor = 0
    /**
     * Null until setAccentColorData; while null, applyAccentBackground leaves views untouched and
     * updateColors measures the luminance of color 0.
     */
    private var accentColorData: ColorData? = null
    var dndActive = false
    /**
     * Set only by onSetUp; it gates the listeners, both tool buttons, updateToolVisibility and the
     * bottom padding.
     */
    private var sliderEnabled = false
    var vibrateActive = false

    private var otherPanelsSpacing = 0
    /**
     * Holds the style-dependent part of the tools card top margin, so setOtherPanelsSpacing can
     * add the shared spacing to it without recomputing.
     */
    var toolsTopMargin = 0

    /**
     * A Kotlin property initializer writes the backing field directly, so the setter below does
     * not run at construction; the layout changes only apply on later assignments, such as from
     * loadStyleSettings.
     */
    var useOriginalStyle = MiuiStyleSettings.isUseOriginalStyle(context)
        set(value) {
            field = value
            // Gravity runs first because the original-style branch of updateGravity also sets the
            // slider card's color, padding and wrapper elevation.
            updateGravity()
            updateCornerRadii()

            if (!useOriginalStyle)
                setWrapperElevation(panelElevation)
            clipToOutline = false
            // With the original style the slider card clips its children to its rounded outline;
            // otherwise the wrappers draw past it with their own elevation.
            sliderAreaCard.clipToOutline = useOriginalStyle
        }

    private val borderSize = context.resources.getDimension(R.dimen.miui_border_size).toInt()
    private val toolsPadding = CollectionUtils.dpToPx(context, 4)

    /**
     * One drawable instance is reused by applyAccentBackground for every view it is given, and
     * setWrappersShown starts and stops its animation.
     */
    private val accentBackground = GradientDrawableAnimated()

    private val cardPadding = CollectionUtils.dpToPx(context, 20)

    private var countDownTimer: OverlayView? = null

    /**
     * Created once per panel and restarted from onCountDownTick on each tick.
     */
    private val countdownSound = MediaPlayer.create(context, R.raw.miui_countdown)

    /**
     * Records which mode a running count-down should end: DND clears the interruption filter or
     * silent mode, VIBRATE restores the normal ringer.
     */
    enum class CountDownMode {
        NONE, DND, VIBRATE
    }

    var countDownState = CountDownMode.NONE

    lateinit var panelAreaHolder: LinearLayout
    lateinit var sliderAreaCard: CardView
    var toolsAreaCard: MyCardView? = null

    // Listeners for DND/ringer changes
    private val dndListener = object : DndMonitor.DndListener {
        // Always records the state, but only touches the views after onSetUp; bindings may not be
        // wired for the slider before then.
        override fun onDndChanged(e: DndMonitor.DndChangedEvent) {
            dndActive = e.isDndOn
            if (!sliderEnabled) return
            updateToolVisibility()
        }
    }
    private val ringerListener = object : RingerMonitor.RingerListener {
        override fun onRingerModeChanged(e: RingerMonitor.RingerChangedEvent) {
            // Below Android M there is no separate DND filter, so silent ringer mode stands in as
            // the DND flag.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) dndActive = e.ringerMode == AudioManager.RINGER_MODE_SILENT
            vibrateActive = e.ringerMode == AudioManager.RINGER_MODE_VIBRATE
            if (!sliderEnabled) return
            // When DND is off any running count-down is stopped, since nothing remains for it to
            // switch off in DND mode.
            if (!dndActive) binding.sliderTrack.stopCountDown()

            updateColors()
            updateToolVisibility()
        }
    }
    private val ringerManager = RingerMonitor.instance
    private val dndManager = DndMonitor.instance

    /**
     * Clamps the corner radius to half the wrapper thickness so a card never rounds past a full
     * semicircle. Example: thickness 60 px and radius 40 px give 30 px; radius 20 px stays 20 px.
     */
    private fun getMaxRadius(): Float {
        val halfWrapperWidth = _wrapperThickness * .5f
        return if (_cornerRadius > halfWrapperWidth) halfWrapperWidth else _cornerRadius
    }

    /**
     * Reads the DND button's current fill; it is 0 when the background is not a plain
     * ColorDrawable, as after a gradient accent was applied, so an animation then starts from 0.
     */
    private val sharedBtnColor: Int
        get() {
            val btnDrawable = binding.toolExpandedDnd.background
            return if (btnDrawable is ColorDrawable) btnDrawable.color else 0
        }

    /**
     * Casts each wrapper to WrapperMIUI; every wrapper built in applyLayoutSettings is inflated as
     * that type.
     */
    private fun setWrapperElevation(elevation: Float) {
        for (w in wrappers) (w as WrapperMIUI).setSliderElevation(elevation)
    }

    /**
     * Gives each wrapper margin m only on sides facing a neighbor, so adjacent sliders are 2m
     * apart and the outer edges get none. Example with three wrappers on the left side: wrapper 0
     * gets right m, wrapper 1 both, wrapper 2 left m; the right side mirrors this. When collapsed
     * m is 0.
     */
    fun applyWrapperMargins(margin: Int) {
        val m = if (expanded) margin else 0
        val ix = wrappers.size - 1
        val isLeftPanel = panelPosition == PanelController.Side.LEFT

        for (i in wrappers.indices) {
            val wrapper = wrappers[i].view
            val lp = wrapper.layoutParams as ViewGroup.MarginLayoutParams
            // Both margins are reset first so a wrapper that became first or last loses a stale
            // margin.
            lp.leftMargin = 0
            lp.rightMargin = 0
            if (isLeftPanel) {
                if (i != 0) lp.leftMargin = m
                if (i != ix) lp.rightMargin = m
            } else {
                if (i != 0) lp.rightMargin = m
                if (i != ix) lp.leftMargin = m
            }
        }
    }

    /**
     * Skips when the button already shows the target color, so repeated refreshes do not restart a
     * 300 ms animation.
     */
    fun animateButtonColor(oldColor: Int, newColor: Int) {
        if (sharedBtnColor == newColor) return

        val animator = ValueAnimator.ofObject(ArgbEvaluator(), oldColor, newColor)
        animator.duration = 300
        animator.addUpdateListener { binding.toolExpandedDnd.setBackgroundColor(it.animatedValue as Int) }
        animator.start()
    }

    /**
     * SOLID paints the primary accent, GRADIENT installs the shared animated drawable configured
     * from gradientData; a null colorData or any other type leaves the view's background
     * unchanged.
     */
    fun applyAccentBackground(v: View) {
        val primaryAccentColor = accentColorData?.primaryAccentColor ?: 0
        when (accentColorData?.colorType) {
            PanelStyleManager.FillType.SOLID -> v.setBackgroundColor(primaryAccentColor)
            PanelStyleManager.FillType.GRADIENT -> {
                accentBackground.setConfig(accentColorData!!.gradientData)
                v.background = accentBackground
            }
            else -> {
            }
        }
    }

    /**
     * Non-animated calls set the radius at once; animated ones run 300 ms from the card's current
     * radius and are skipped when it already matches.
     */
    fun setCardRadius(card: CardView, radius: Float, animated: Boolean) {
        if (!animated) {
            card.radius = radius
            return
        }

        val startRadius = card.radius
        if (startRadius == radius) return

        val animator = ValueAnimator.ofFloat(startRadius, radius)
        animator.duration = 300
        animator.addUpdateListener(RadiusAnimatorListener(card))
        animator.start()
    }

    override fun onPanelStateChanged(newState: PanelController.PanelState) {
        // Gravity is reapplied once the panel goes off screen, so the next showing starts with
        // layout params matching the current side and state.
        if (newState === PanelController.PanelState.OFF_SCREEN) updateGravity()
    }

    override fun refreshWrappers(expand: Boolean, animated: Boolean) {
        // Ignored while an animation is running; the caller's request is dropped rather than
        // queued.
        if (animating) return

        updateVisibility(expand, animated)
        setWrapperVisibility(expand, animated)

        // A left-side panel is widened to MATCH_PARENT when expanded, otherwise pinned to its
        // measured width, before the layout changes so the transition has room.
        if (panelPosition === PanelController.Side.LEFT) {
            if (expanded) panelManager?.setPanelWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            else panelManager?.setPanelWidth(measuredWidth)
        }

        // Height goes to MATCH_PARENT up front, but is only set back to WRAP_CONTENT when the
        // transition ends, so the collapse animation is not clipped.
        if (expanded) panelManager?.setPanelHeight(ViewGroup.LayoutParams.MATCH_PARENT)

        val transition = AutoTransition()
        transition.addListener(object : TransitionAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                if (!expanded) panelManager?.setPanelHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        })

        // Expanded cards use half the clamped radius, collapsed cards the full clamped radius;
        // e.g. with a 30 px clamp, 15 px versus 30 px.
        val halfCornerRadius = getMaxRadius()

        if (expand) {
            binding.toolExpandedVibrateCard.visibility = View.VISIBLE
            // A weight sum of 2 fits the DND and vibrate cards side by side; collapsed, only DND
            // remains with a sum of 1.
            binding.toolsLinearLayout.weightSum = 2f
            binding.toolExpandedDndText.visibility = View.VISIBLE
            binding.expandedDivider.visibility = View.VISIBLE

            val mR = halfCornerRadius / 2
            setCardRadius(sliderAreaCard, mR, animated)
            setCardRadius(toolsAreaCard!!, mR, animated)

            // When DND is active the button keeps its accent fill; only the inactive button fades,
            // to transparent when expanded and to a blend of the panel color when collapsed.
            if (!dndActive) animateButtonColor(sharedBtnColor, Color.TRANSPARENT)

            (binding.toolExpandedDndCard.layoutParams as ViewGroup.MarginLayoutParams).setMargins(toolsPadding)

            updateToolVisibility()

            // Both branches hide the timer text with INVISIBLE rather than GONE, so it keeps its
            // space in the layout.
            binding.dndTimer.visibility = View.INVISIBLE
            binding.expandBtn.visibility = View.GONE

            if (animated) TransitionManager.beginDelayedTransition(binding.expandBtnContainer, transition)
        } else {
            binding.toolExpandedVibrateCard.visibility = View.GONE
            binding.toolsLinearLayout.weightSum = 1f
            binding.toolExpandedDndText.visibility = View.GONE
            binding.expandedDivider.visibility = View.GONE

            setCardRadius(sliderAreaCard, halfCornerRadius, animated)
            setCardRadius(toolsAreaCard!!, halfCornerRadius, animated)

            if (!dndActive) {
                animateButtonColor(sharedBtnColor, ColorTools.blendForContrast(panelBackgroundColor, 0.08f))
            }

            (binding.toolExpandedDndCard.layoutParams as ViewGroup.MarginLayoutParams).setMargins(borderSize)

            updateToolVisibility()

            binding.dndTimer.visibility = View.INVISIBLE
            binding.expandBtn.visibility = View.VISIBLE

            if (animated) TransitionManager.beginDelayedTransition(binding.expandBtnContainer, transition)
        }

        // These run after the expanded-dependent changes above because each one reads expanded to
        // pick gravity, radii and margins.
        updateGravity()
        updateCornerRadii()
        setSpacingPx(itemSpacing)


        // A second transition on the slider area settles a left panel's width afterwards: the
        // measured width when expanded, WRAP_CONTENT when collapsed.
        if (panelPosition === PanelController.Side.LEFT) {
            val transition2 = AutoTransition()
            transition2.addListener(object : TransitionAdapter() {
                override fun onTransitionEnd(transition: Transition) {
                    panelManager?.setPanelWidth(if (expanded) measuredWidth else ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            })

            TransitionManager.beginDelayedTransition(sliderArea, transition2)
        }

        // The overlay is shown with MATCH_PARENT only while expanding an on-screen panel with the
        // slider enabled; any other call with the slider enabled passes 1.
        if (sliderEnabled && expand && panelManager?.panel?.isOnScreen == true) {
            countDownTimer!!.show(WindowManager.LayoutParams.MATCH_PARENT)
        } else if (sliderEnabled) {
            countDownTimer!!.show(1)
        }
    }

    override fun onPanelShown() {
        countDownTimer!!.show(1)
    }

    /**
     * Unregisters both listeners and stops the overlay and count-down so the shared monitors do
     * not keep calling into a detached panel.
     */
    override fun onDetached() {
        super.onDetached()
        dndManager?.listeners?.remove(dndListener)
        ringerManager?.removeListener(ringerListener)

        countDownTimer?.hide()
        binding.sliderTrack.stopCountDown()
    }

    override fun setWrappersShown(shown: Boolean) {
        super.setWrappersShown(shown)
        // Pauses or resumes the animated accent drawable and the slider layers along with wrapper
        // visibility.
        accentBackground.setAnimating(shown)
        binding.sliderTrack.progressLayer.setAnimating(shown)
        binding.sliderTrack.thumbLayer.setAnimating(shown)
    }

    override fun getVisiblePanelHeight() = sliderArea.height
    override fun getVisiblePanelWidth() = _wrapperThickness

    override fun onCloseRequested() {
        // Back or close first collapses an expanded panel; only a collapsed one is closed.
        if (expanded) refreshWrappers(false, true)
        else panelManager?.closePanel()
    }

    /**
     * Needs panelManager set, since the overlay is built with its window manager; refreshWrappers
     * and onPanelShown rely on this overlay existing.
     */
    override fun onSetUp() {
        sliderEnabled = true

        countDownTimer = OverlayView(context, panelManager!!.windowManager)
        countDownTimer!!.touchListener = OverlayTouchListener(countDownTimer!!, this)
    }

    /**
     * The extra 44 dp of bottom padding is added only when the slider is enabled.
     */
    override fun applyPanelPadding() {
        setPadding(
                panelEdgeMargin,
                0,
                panelEdgeMargin,
                if (sliderEnabled) CollectionUtils.dpToPx(context, 44) else 0
        )
    }

    override fun updateToolsMargin() {
        updateCornerRadii()

        // Top margin of the tools card depends on the panel style
        val topMarginDp = when (style.ordinal) {
            0, 7, 16 -> 6
            5, 10, 17, 20 -> 4
            2, 23 -> 10
            3, 8, 24 -> 7
            25 -> 28
            else -> 8
        }

        toolsTopMargin = CollectionUtils.dpToPx(context, topMarginDp)
        (toolsAreaCard!!.layoutParams as ViewGroup.MarginLayoutParams)
                .topMargin = otherPanelsSpacing + toolsTopMargin
    }

    /**
     * Only the CHANGING type is toggled, on the panel and on the slider area.
     */
    override fun disableLayoutTransitions() {
        layoutTransition?.disableTransitionType(LayoutTransition.CHANGING)
        sliderArea.layoutTransition?.disableTransitionType(LayoutTransition.CHANGING)
    }

    override fun enableLayoutTransitions() {
        layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)
        sliderArea.layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)
    }

    /**
     * Rebuilds every wrapper from scratch, one per entry in types and in that order, so earlier
     * wrappers and their listeners are discarded.
     */
    override fun applyLayoutSettings() {
        val inflater = LayoutInflater.from(context)

        sliderArea.removeAllViews()
        wrappers.clear()
        for ((i, type) in types.withIndex()) {
            val wrapper = inflater.inflate(R.layout.volume_wrapper_miui, null) as WrapperMIUI

            // On Android N with the slider disabled, the panel itself, not the wrapper, is
            // switched to a software layer.
            if (!sliderEnabled && Build.VERSION.SDK_INT == Build.VERSION_CODES.N)
                setLayerType(View.LAYER_TYPE_SOFTWARE, null)

            wrapper.type = type
            wrapper.panelActions = panelActions
            wrappers.add(wrapper)
            // Each wrapper gets its own slider listener, which is why attachSliderListener below
            // is left empty.
            wrapper.setExternalSliderListener(WrapperSliderListener(type, wrapper, this, inflater))

            sliderArea.addView(wrapper)

            updateWrapperElevation(i, wrapper)
        }

        updateWrapperSize()
        refreshShortcuts()

        // The tools card shows only when both showTools and showExpandBtn are set.
        toolsAreaCard!!.visibility = if (showTools && showExpandBtn) View.VISIBLE else View.GONE

        super.applyLayoutSettings()
        // Posted so the shortcut update runs after the layout pass triggered above.
        post { updateShortcutsFromFlex() }
    }

    /**
     * Left empty on purpose: listeners are attached per wrapper in applyLayoutSettings.
     */
    override fun attachSliderListener() {
    }

    override fun updateTouchListeners() {
        // The slider area gets the intercepting listener only when the slider is disabled; the
        // tools card always does.
        if (!sliderEnabled) sliderArea.setTouchListener(interceptTouchListener)
        toolsAreaCard?.touchListener = interceptTouchListener
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        val inflater = LayoutInflater.from(context)

        // Inflated without a parent and added to the tools card further down; binding must be set
        // before the listeners are registered, since ringerListener reads it.
        val v = inflater.inflate(R.layout.volume_panel_miui_tools, null, false)
        binding = ToolbarBinding.bind(v)

        val toolbarLinearLayoutParams = binding.toolExpandedVibrateCard.layoutParams as ViewGroup.MarginLayoutParams
        toolbarLinearLayoutParams.setMargins(toolsPadding)

        panelAreaHolder = findViewById(R.id.panel_area_holder)
        sliderAreaCard = findViewById(R.id.slider_area_card)
        toolsAreaCard = findViewById(R.id.tools_area_card)

        binding.expandBtnContainer.setOnClickListener {
            if (!expanded) setExpanded(true)
        }

        toolsAreaCard!!.addView(binding.root)

        // dndListener is registered and then passed to dispatchState; ringerListener is added with
        // a true flag. Because sliderEnabled is still false here, these callbacks only record
        // dndActive and vibrateActive.
        dndManager?.apply {
            listeners.add(dndListener)
            dispatchState(dndListener)
        }
        ringerManager?.addListener(ringerListener, true)

        // Toggles between vibrate and normal ringer mode. When the system refuses with a
        // SecurityException, the panel closes and TransparentActivity is shown; a refresh is
        // requested either way.
        binding.toolExpandedVibrate.setOnClickListener {
            if (!sliderEnabled) return@setOnClickListener

            // Any running count-down is stopped first so it cannot later undo the mode the user
            // just picked.
            binding.sliderTrack.stopCountDown()

            val vibrateOn = try {
                if (ringerManager?.audioManager?.ringerMode == AudioManager.RINGER_MODE_VIBRATE)
                    ringerManager?.setNormalMode()
                else ringerManager?.audioManager?.ringerMode = AudioManager.RINGER_MODE_VIBRATE
                true
            } catch (e: SecurityException) {
                false
            }

            if (!vibrateOn) {
                panelActions?.onClosePanel()
                TransparentActivity.configureAndShow(context)
            }

            panelActions?.onRefresh()
        }

        binding.toolExpandedDnd.setOnClickListener {
            if (!sliderEnabled) return@setOnClickListener

            binding.sliderTrack.stopCountDown()

            // On M and later DND is toggled through the DND monitor; earlier versions toggle
            // silent ringer mode, matching how ringerListener sets dndActive there.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    dndManager?.toggleDnd()
                } else {
                    if (ringerManager?.audioManager?.ringerMode == AudioManager.RINGER_MODE_SILENT)
                        ringerManager?.setNormalMode()
                    else ringerManager?.audioManager?.ringerMode = AudioManager.RINGER_MODE_SILENT
                }
            } catch (e: SecurityException) {
                panelActions?.onClosePanel()
                TransparentActivity.configureAndShow(context)
            }

            panelActions?.onRefresh()
        }

        panelShortcuts.setAnimationDuration(100)

        // Setup transitions

        val parentGroup = (parent as ViewGroup?)
        parentGroup?.layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)
        layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)
        sliderArea.layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)
        binding.expandBtnContainer.layoutTransition?.also {
            it.enableTransitionType(LayoutTransition.CHANGING)
            it.enableTransitionType(LayoutTransition.APPEARING)
            it.enableTransitionType(LayoutTransition.CHANGE_APPEARING)
            it.enableTransitionType(LayoutTransition.DISAPPEARING)
            it.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
        }
        binding.toolsLinearLayout.layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)
        binding.root.layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)

        layoutTransition?.let { CollectionUtils.disableParentHierarchyAnimation(it) }
        sliderArea.layoutTransition?.let { CollectionUtils.disableParentHierarchyAnimation(it) }
        sliderAreaCard.layoutTransition?.let { CollectionUtils.disableParentHierarchyAnimation(it) }
        toolsAreaCard!!.layoutTransition?.let { CollectionUtils.disableParentHierarchyAnimation(it) }
        binding.expandBtnContainer.layoutTransition?.let { CollectionUtils.disableParentHierarchyAnimation(it) }
        binding.toolsLinearLayout.layoutTransition?.let { CollectionUtils.disableParentHierarchyAnimation(it) }
        binding.toolExpandedDndCard.layoutTransition?.let { CollectionUtils.disableParentHierarchyAnimation(it) }
        binding.toolExpandedDnd.layoutTransition?.let { CollectionUtils.disableParentHierarchyAnimation(it) }
        binding.toolExpandedVibrateCard.layoutTransition?.let { CollectionUtils.disableParentHierarchyAnimation(it) }
        binding.toolExpandedVibrate.layoutTransition?.let { CollectionUtils.disableParentHierarchyAnimation(it) }
        binding.root.layoutTransition?.let { CollectionUtils.disableParentHierarchyAnimation(it) }

        // Setup slider
        val oneMinute: Long = 1000 * 60
        val oneHour: Long = oneMinute * 60
        val countDownValues = longArrayOf(oneMinute * 15, oneMinute * 30, oneHour, oneHour * 2, oneHour * 8)
        binding.sliderTrack.apply {
            setThumbDrawable(ContextCompat.getDrawable(context, R.drawable.ic_miui_timer))
            mainText = context.getString(R.string.count_down)
            setCountDownValues(countDownValues)
            setCountDownListener(object : CountDownTimerListener {
                // Plays the tick sound, then records which mode the count-down is ending; when
                // neither DND nor vibrate is active the lambda returns and the previous state
                // stays.
                override fun onCountDownTick(millisUntilFinished: Long) {
                    countdownSound.start()
                    countDownState = when {
                        dndActive -> CountDownMode.DND
                        vibrateActive -> CountDownMode.VIBRATE
                        else -> return
                    }
                }

                // Restores normal behavior only if the recorded mode is still active; a
                // SecurityException is printed and otherwise ignored.
                override fun onCountDownFinished() {
                    when (countDownState) {
                        CountDownMode.DND -> {
                            if (!dndActive) return
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    dndManager?.notificationManager?.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL)
                                } else {
                                    // The elvis return ends the callback when ringerManager is
                                    // null.
                                    ringerManager?.setNormalMode() ?: return
                                }
                            } catch (e: SecurityException) {
                                e.printStackTrace()
                            }
                        }
                        CountDownMode.VIBRATE -> {
                            if (!vibrateActive) return
                            try {
                                ringerManager?.setNormalMode() ?: return
                            } catch (e: SecurityException) {
                                e.printStackTrace()
                            }
                        }
                        else -> return
                    }
                }
            })
            setDragListener(PanelDragListener(this, this@PanelMIUI, countDownValues, oneHour, oneMinute, 1000L))
            visibility = View.VISIBLE
        }
    }

    /**
     * Resets the scaled slider length to the configured length before adjusting it and resizing
     * the wrappers.
     */
    override fun resetState() {
        sliderLengthScaled = _sliderLength
        adjustSliderLength()
        updateWrapperSize()
    }

    override fun loadStyleSettings() {
        useOriginalStyle = MiuiStyleSettings.isUseOriginalStyle(context)
    }

    /**
     * The thumb icon is black on light accents (luminance above 0.4) and white otherwise, the same
     * threshold updateColors uses.
     */
    override fun setAccentColorData(colorData: ColorData) {
        super.setAccentColorData(colorData)
        accentColorData = colorData

        updateColors()

        binding.sliderTrack.apply {
            progressColorData = colorData
            setThumbSelectedColor(colorData.primaryAccentColor)
            setThumbIconSelectedColor(if (ColorUtils.calculateLuminance(colorData.primaryAccentColor) > 0.4) Color.BLACK else Color.WHITE)
        }
    }

    override fun setCornerRadiusPx(cornerRadiusPx: Float) {
        super.setCornerRadiusPx(cornerRadiusPx)
        updateCornerRadii()
    }

    /**
     * The tools card top margin is the shared spacing plus the style margin; e.g. 12 px spacing
     * and an 8 dp style margin of 16 px give 28 px.
     */
    override fun setOtherPanelsSpacing(spacingPx: Int) {
        super.setOtherPanelsSpacing(spacingPx)

        otherPanelsSpacing = spacingPx
        (toolsAreaCard!!.layoutParams as ViewGroup.MarginLayoutParams).topMargin = otherPanelsSpacing + toolsTopMargin
    }

    override fun setPanelBackgroundColor(backgroundColor: Int) {
        super.setPanelBackgroundColor(backgroundColor)

        // Luminance above 0.4 counts as light, giving black foreground; otherwise white.
        val lightColor = ColorUtils.calculateLuminance(backgroundColor) > 0.4
        val primaryColor = if (lightColor) Color.BLACK else Color.WHITE
        panelBackgroundColor = backgroundColor
        // The slider card takes the panel color only in original style while expanded; otherwise
        // updateGravity keeps it transparent.
        if (useOriginalStyle && expanded) CollectionUtils.updateColorAndElevation(sliderAreaCard, backgroundColor, panelElevation)
        CollectionUtils.updateColorAndElevation(toolsAreaCard!!, backgroundColor, panelElevation)

        // Each alpha has a float form for O and later and an integer form before: 0.4 of 255 is
        // 102, 0.1 gives 25, 0.8 gives 204 and 0.7 gives 178.
        val expandImageColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            Color.argb(.4f, Color.red(primaryColor) / 255f,
                    Color.green(primaryColor) / 255f, Color.blue(primaryColor) / 255f)
        else
            Color.argb(102, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor))

        ImageViewCompat.setImageTintList(binding.expandBtn, ColorStateList.valueOf(expandImageColor))

        val dividerColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            Color.argb(.1f, Color.red(primaryColor) / 255f,
                    Color.green(primaryColor) / 255f, Color.blue(primaryColor) / 255f)
        else
            Color.argb(25, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor))

        binding.expandedDivider.setBackgroundColor(dividerColor)

        panelShortcuts.setItemBackgroundColor(backgroundColor)

        val shortcutIconColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            Color.argb(.8f, Color.red(primaryColor) / 255f,
                    Color.green(primaryColor) / 255f, Color.blue(primaryColor) / 255f)
        else
            Color.argb(204, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor))

        panelShortcuts.setItemIconColor(shortcutIconColor)

        // Runs after panelBackgroundColor is stored, since updateColors derives the text and
        // collapsed button colors from it.
        updateColors()

        val timerText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            Color.argb(.8f, Color.red(primaryColor) / 255f,
                    Color.green(primaryColor) / 255f, Color.blue(primaryColor) / 255f)
        else
            Color.argb(204, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor))
        binding.dndTimer.setTextColor(timerText)

        binding.sliderTrack.apply {
            val pointColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                Color.argb(.7f, Color.red(primaryColor) / 255f,
                        Color.green(primaryColor) / 255f, Color.blue(primaryColor) / 255f)
            else
                Color.argb(178, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor))
            setPointColor(pointColor)
            setMainTextColor(primaryColor)
            setThumbIconUnselectedColor(primaryColor)
            val backColor: Int
            val thumbBackColor: Int
            // The track uses a 0.5 threshold: light backgrounds darken by 4 percent toward black,
            // dark ones by 40 percent, so the track stays distinct from the panel.
            if (ColorUtils.calculateLuminance(backgroundColor) > 0.5) {
                val accent = ColorUtils.blendARGB(backgroundColor, Color.BLACK, 0.04f)
                backColor = accent
                thumbBackColor = ColorTools.blendForContrast(backgroundColor, 0.12f)
            } else {
                val accent = ColorUtils.blendARGB(backgroundColor, Color.BLACK, 0.4f)
                backColor = accent
                thumbBackColor = ColorTools.blendForContrast(backgroundColor, 0.1f)
            }
            setBackgroundColor(backColor)
            setThumbUnselectedColor(thumbBackColor)
        }
    }

    override fun setPanelPositionSide(panelPositionSide: PanelController.Side) {
        super.setPanelPositionSide(panelPositionSide)
        // Any side other than RIGHT aligns the tools card to the left.
        val sliderGravity = if (panelPositionSide == PanelController.Side.RIGHT) Gravity.RIGHT else Gravity.LEFT
        val lp = toolsAreaCard!!.layoutParams as LinearLayout.LayoutParams
        lp.gravity = sliderGravity
        updateGravity()
    }

    override fun setSpacingPx(spacingPx: Int) {
        super.setSpacingPx(spacingPx)
        // Half the spacing is used, so the 2m gaps from applyWrapperMargins add up to the full
        // spacing; integer truncation turns 15 px into 7 px, giving 14 px gaps.
        val px = (spacingPx.toFloat() / 2).toInt()
        panelAreaHolder.setPadding(px, 0, px, 0)
        (panelAreaHolder.layoutParams as ViewGroup.MarginLayoutParams).topMargin = px
        applyWrapperMargins(px)
    }

    /**
     * Ignored here; gaps between wrappers come from setSpacingPx through applyWrapperMargins.
     */
    override fun setWrapperSpacing(wrapperSpacingPx: Int) {}
    override fun setWrapperThicknessDp(wrapperThicknessDp: Int) {
        super.setWrapperThicknessDp(wrapperThicknessDp)
        updateWrapperSize()
    }

    /**
     * Recomputes tool colors from panelBackgroundColor, accentColorData, dndActive, vibrateActive
     * and expanded, so it must be called again when any of them changes.
     */
    fun updateColors() {
        val accentIsLight = ColorUtils.calculateLuminance(accentColorData?.primaryAccentColor ?: 0) > 0.4
        val accentContrastBlack = accentIsLight

        val panelIsLightColor = ColorUtils.calculateLuminance(panelBackgroundColor) > 0.4
        val primaryColorBlack = panelIsLightColor

        // Inactive icons and labels use 60 percent of black on light panels or of white on dark
        // ones; 0.6 of 255 is 153 in the pre-O branch.
        val textList = if (primaryColorBlack)
        // Black
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                Color.argb(.6f, Color.red(Color.BLACK) / 255f,
                        Color.green(Color.BLACK) / 255f, Color.blue(Color.BLACK) / 255f)
            else
                Color.argb(153, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK))
        else
        // White
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                Color.argb(.6f, Color.red(Color.WHITE) / 255f,
                        Color.green(Color.WHITE) / 255f, Color.blue(Color.WHITE) / 255f)
            else
                Color.argb(153, Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE))

        val accentContrastWhite = !accentContrastBlack
        val accentContrastColor = if (accentContrastWhite) Color.WHITE else Color.BLACK

        // An inactive DND button is transparent when expanded and a blend of the panel color when
        // collapsed, matching the targets refreshWrappers animates to.
        if (dndActive) applyAccentBackground(binding.toolExpandedDnd)
        else binding.toolExpandedDnd.setBackgroundColor(if (expanded) Color.TRANSPARENT else ColorTools.blendForContrast(panelBackgroundColor, 0.08f))

        val dndSlashImageColor = if (dndActive) accentContrastColor else textList
        ImageViewCompat.setImageTintList(binding.toolExpandedDndImage, ColorStateList.valueOf(dndSlashImageColor))
        binding.toolExpandedDndText.setTextColor(dndSlashImageColor)

        // An inactive vibrate button is always transparent, unlike DND, because it is only visible
        // when expanded.
        val vibrateTint = if (vibrateActive) {
            applyAccentBackground(binding.toolExpandedVibrate)
            accentContrastColor
        } else {
            binding.toolExpandedVibrate.setBackgroundColor(Color.TRANSPARENT)
            textList
        }
        ImageViewCompat.setImageTintList(binding.toolExpandedVibrateImage, ColorStateList.valueOf(vibrateTint))
        binding.toolExpandedVibrateText.setTextColor(vibrateTint)
    }

    fun updateCornerRadii() {
        val halfCornerRadius = getMaxRadius()
        // Slider and tools cards halve the clamped radius when expanded; the DND and vibrate cards
        // always keep the full clamped value.
        val mR = if (expanded) halfCornerRadius / 2 else halfCornerRadius
        sliderAreaCard.radius = mR
        toolsAreaCard!!.radius = mR
        binding.toolExpandedDndCard.radius = halfCornerRadius
        binding.toolExpandedVibrateCard.radius = halfCornerRadius
    }

    fun updateGravity() {
        val wrapperGravity = if (panelPosition == PanelController.Side.LEFT) Gravity.LEFT else Gravity.RIGHT
        // Original style centers everything and turns the slider card into a padded, elevated
        // panel when expanded, taking elevation off the wrappers; collapsed or in other styles,
        // items align to the panel's side and wrappers carry the elevation.
        if (useOriginalStyle) {
            if (expanded) {
                (panelShortcuts.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
                (panelAreaHolder.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
                (toolsAreaCard!!.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL

                CollectionUtils.updateColorAndElevation(sliderAreaCard, panelBackgroundColor, panelElevation)
                sliderAreaCard.setContentPadding(cardPadding, cardPadding, cardPadding, cardPadding)
                setWrapperElevation(0f)
            } else {
                sliderAreaCard.setContentPadding(0, 0, 0, 0)
                setWrapperElevation(panelElevation)

                (panelShortcuts.layoutParams as LinearLayout.LayoutParams).gravity = wrapperGravity
                (panelAreaHolder.layoutParams as LinearLayout.LayoutParams).gravity = wrapperGravity
                (toolsAreaCard!!.layoutParams as LinearLayout.LayoutParams).gravity = wrapperGravity
            }
        } else {
            (panelShortcuts.layoutParams as LinearLayout.LayoutParams).gravity = wrapperGravity
            (panelAreaHolder.layoutParams as LinearLayout.LayoutParams).gravity = wrapperGravity
            (toolsAreaCard!!.layoutParams as LinearLayout.LayoutParams).gravity = wrapperGravity

            sliderAreaCard.setCardBackgroundColor(Color.TRANSPARENT)
            sliderAreaCard.setContentPadding(0, 0, 0, 0)
            sliderAreaCard.cardElevation = 0f

            setWrapperElevation(panelElevation)

            (sliderAreaCard.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = 0
                rightMargin = 0
            }

            sliderAreaCard.setContentPadding(0, 0, 0, 0)
        }

        // Margins are reapplied with half the spacing, and applyWrapperMargins zeroes them when
        // collapsed.
        applyWrapperMargins((itemSpacing.toFloat() / 2).toInt())
    }

    fun updateToolVisibility() {
        if (!sliderEnabled) {
            binding.sliderTrack.visibility = View.GONE
            binding.expandedDivider.visibility = View.GONE
            return
        }

        // The count-down slider and divider show only when expanded and at least one of DND or
        // vibrate is active.
        val visible = !((!vibrateActive && !dndActive) || !expanded)
        binding.sliderTrack.visibility = if (visible) View.VISIBLE else View.GONE
        binding.expandedDivider.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun updateWrapperSize() {
        for (w in wrappers) {
            w.setWrapperWidth(_wrapperThickness)
            w.setSliderHeight(sliderLengthScaled)
        }
        // Tool cards are the wrapper thickness minus a border on each side; e.g. 60 px thickness
        // and a 4 px border give 52 px.
        val borderWidth = _wrapperThickness - borderSize * 2
        binding.toolExpandedDndCard.layoutParams.height = borderWidth
        binding.toolExpandedVibrateCard.layoutParams.height = borderWidth
        // Corner radii are reapplied because the clamp in getMaxRadius depends on the thickness
        // that just changed.
        setCornerRadiusPx(_cornerRadius)
    }

}
