/*
 * Draws a rounded slider whose filled level follows a progress value from 0 to 100, with optional
 * border, icon, thumb and wave child, and turns drags into progress changes. Size, padding,
 * thickness and direction changes flow into updateBounds, which lays out the background and track
 * rects and then refreshes the stroke rect, thumb point, fill clip rect and rounded clip path that
 * onDraw and dispatchDraw use. Progress flows through updateProgress and setProgress, which move
 * the thumb and fill edge and notify the progress listener. A drag also informs the
 * SliderListener, thumb properties and modules when it starts and ends. No redraw happens until
 * enableInvalidations is called, because invalidate is gated.
 */
package com.evrelix.volumepanem.service.ui.slidermaster

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.graphics.toRect

import com.evrelix.volumepanem.service.ui.multiwave.MultiWaveHeader

import slider.thumb.SliderThumb
import app.view.anim.ThumbProperty
import app.slider.anim.SliderModule
import slider.control.SliderEnabledControl
import slider.control.SliderListener
import app.shortcuts.gradient.GradientDrawableAnimated
import app.panel.style.ColorData
import app.panel.style.PanelStyleManager.FillType as ColorType
import ui.border.GradientBorderDrawable
import app.common.CollectionUtils

/**
 * The outer panel drives the slider through SliderEnabledControl: silent progress setters, accent
 * colours, enabling and listener setters. JvmOverloads gives the shorter constructors used when
 * inflating from XML.
 */
open class SliderMaster @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), SliderEnabledControl {

    /**
     * With FILL_PARENT, onSizeChanged sets the thickness to the view's cross-axis size. With PX,
     * the value from setThickness is centred across the view.
     */
    enum class ThicknessType {
        FILL_PARENT, PX
    }

    enum class BackgroundType {
        FILL, TRACK
    }

    /**
     * LTR and RTL are horizontal, BTT and TTB vertical. BTT puts 0 at the bottom and 100 at the
     * top, and it is the only direction that positions the icon.
     */
    enum class Direction {
        LTR, RTL, BTT, TTB
    }

    /**
     * After updateProgress this stays within 0..100; 50 is only the starting value before the
     * first update.
     */
    private var progressValue = 50f

    private var thumbX = 0f
    private var thumbY = 0f

    var sliderThicknessType = SliderMaster.ThicknessType.PX
    private var direction = Direction.BTT

    /**
     * Gates the overridden invalidate, so setter calls made before enableInvalidations do not
     * redraw.
     */
    private var invalidationEnabled = false

    private var backgroundType = BackgroundType.FILL

    /**
     * Cancelled with its listeners removed at the start of each updateProgress, so an older
     * animation cannot overwrite a newer value.
     */
    private var progressAnimator: ValueAnimator? = null

    /**
     * True from the start of a drag until UP or CANCEL; the silent setters skip progress changes
     * while it is set, so outside updates don't fight the finger.
     */
    private var isTracking = false

    private var sliderThickness = 0F
    private var sliderThicknessHalf = 0F

    private var showStroke = false

    private var backgroundRoundedProgressLevel = false

    private var showSliderIcon = false

    /**
     * Used as a half-width: the track rect spans twice this value across the axis, and the same
     * value is its corner radius in TRACK mode.
     */
    private var backgroundTrackThickness = 0F

    /**
     * Taken from the XML elevation in init and reapplied by updateOutline only while the
     * background is opaque enough.
     */
    private var baseElevation = 0F

    private var sliderIcon: Drawable? = null
    /**
     * Side length in pixels of the square icon bounds computed in updateThumbPosition.
     */
    private val sliderIconSize = CollectionUtils.dpToPx(context, 22)

    /**
     * Upper bound for sliderCornerRadius in updatePath; while it is 0 every computed radius is
     * capped to 0, giving square corners.
     */
    private var customCornerRadius = 0F

    private var sliderCornerRadius = 0F
    private var strokeRadius = 0F//Calculated from the stroke paint width

    /**
     * Keyed by key or typeName, so adding a second entry with the same key replaces the first.
     * Properties are applied and modules attached when a drag starts, and restored or detached
     * when it ends.
     */
    private val thumbPropertyMap = HashMap<String, ThumbProperty>()
    private val moduleMap = HashMap<String, SliderModule>()

    //Listeners
    var progressChangedListener: SliderProgressListener? = null

    private var sliderListener: SliderListener? = null
    /**
     * True: the touch position sets progress directly. False: progress moves by the drag distance
     * from where the finger went down.
     */
    private var sliderJumpToTouchEvents = true

    // Animator
    private var currentAnimator: ValueAnimator? = null

    // Touch events
    private var touchDown = false
    /**
     * Captured on the first DOWN or MOVE of a gesture, along the slider's axis; relative dragging
     * adds the moved distance to currentDownProgress.
     */
    private var currentDownPos = 0F
    private var currentDownProgress = 0F

    /**
     * When true, the MultiWaveHeader child shows the level and drawableProgress is not drawn.
     */
    private var useWave = false
    private var sliderWave: MultiWaveHeader? = null

    /**
     * When set and the stroke is shown, it is drawn instead of the plain rounded-rect stroke;
     * updateStrokeBounds keeps its bounds in step.
     */
    var strokeDrawable: GradientBorderDrawable? = null

    /**
     * Called from setProgress with the stored value, which is clamped to 0..100 when it arrives
     * through updateProgress.
     */
    interface SliderProgressListener {
        fun onSliderProgressChange(progress: Float)
    }

    private var sliderThumb: SliderThumb? = null
    /**
     * Kept so setThumb can colour a thumb added later with the primary accent colour, or 0 if no
     * colour data has arrived yet.
     */
    private var appliedColorData: ColorData? = null


    /**
     * Fills either the whole background or the track rect; its alpha also decides in updateOutline
     * whether the view casts a shadow.
     */
    private val paintProgressBackground = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        isDither = true
        color = Color.TRANSPARENT
    }

    /**
     * Border paint; its width sets how far rectProgress is inset and how much smaller strokeRadius
     * is than the slider radius.
     */
    private val paintProgress = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        isDither = true
        color = Color.TRANSPARENT
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    /**
     * Last size from onSizeChanged; both are 0 before the first layout, so any bounds computed
     * earlier are recomputed then.
     */
    private var mViewWidth: Float = 0f
    private var mViewHeight: Float = 0f

    /**
     * Gradient fill for the progress level, bounded by clipRect. Its update callback redraws the
     * view, still subject to the invalidation gate.
     */
    private val drawableProgress = GradientDrawableAnimated().apply {
        reversed = true
        updateCallback = Runnable { invalidate() }
    }



    /**
     * rectBackground is the slider shape inside the padding, rectProgressBackground the thinner
     * track, and rectProgress the stroke rect inset by half the stroke width.
     */
    private val rectBackground = RectF()
    private val rectProgressBackground = RectF()
    private val rectProgress = RectF()

    /**
     * clipRect starts as rectBackground in ints, then updateThumbPosition moves one edge to the
     * thumb, so it covers only the filled part.
     */
    private val clipRect = Rect()
    private val iconRect = Rect()

    /**
     * Rounded rect of rectBackground with sliderCornerRadius; both draw passes clip to it so fill
     * and stroke keep the rounded shape.
     */
    private val clipPath = Path()


    /**
     * Gives the shadow the same rounded rect and radius as the clip path; updatePath calls
     * invalidateOutline after each change.
     */
    private val sliderOutlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(rectBackground.toRect(), sliderCornerRadius)
        }
    }

    /**
     * FrameLayout is a ViewGroup, which skips onDraw unless setWillNotDraw(false) is called.
     */
    init {
        outlineProvider = sliderOutlineProvider
        baseElevation = elevation
        setWillNotDraw(false)
    }

    val progressBackgroundColor: Int
        get() = paintProgressBackground.color

    fun getProgress(): Float {
        return progressValue
    }

    /**
     * Must be called once before any of the setters below visibly redraw the slider.
     */
    fun enableInvalidations() {
        invalidationEnabled = true
        invalidate()
    }

    /**
     * The target is clamped, e.g. 130 becomes 100 and -5 becomes 0. When animated, it runs for 150
     * ms with deceleration from the current progressValue to the target. Otherwise setProgress
     * applies it at once and the view redraws. Neither path notifies the SliderListener.
     */
    fun updateProgress(newValue: Float, animate: Boolean = false) {
        // Listeners are removed before cancel so the stopped animation fires no callbacks.
        progressAnimator?.removeAllUpdateListeners()
        progressAnimator?.removeAllListeners()
        progressAnimator?.cancel()

        val updatedProgress = newValue.coerceIn(0f, 100f)
        if (animate) {
            val tempAnimator = ValueAnimator.ofFloat(progressValue, updatedProgress)
            tempAnimator.duration = 150
            tempAnimator.interpolator = DecelerateInterpolator()
            tempAnimator.addUpdateListener(AnimationUpdater(tempAnimator, this))
            tempAnimator.start()

            progressAnimator = tempAnimator
        } else {
            setProgress(updatedProgress)
            invalidate()
        }
    }

    /**
     * Stores the value without clamping and does not redraw, so callers are expected to clamp and
     * invalidate, as updateProgress does. The wave gets a fraction, e.g. 40 becomes 0.4.
     */
    internal fun setProgress(progress: Float) {
        progressValue = progress
        if (useWave) {
            sliderWave?.setProgress(progressValue / 100)
        }
        updateThumbPosition()
        progressChangedListener?.onSliderProgressChange(progress)
    }

    /**
     * Routes through the open setActive so subclasses can add behaviour; here it only starts or
     * stops the gradient animation.
     */
    override fun setSliderEnabled(enabled: Boolean) = setActive(enabled)

    open fun setActive(isActive: Boolean) {
        drawableProgress.setAnimating(isActive)
    }

    /**
     * The module gets this view as parent and is attached and detached around each drag in
     * onTouchEvent.
     */
    fun addModule(module: SliderModule) {
        moduleMap[module.typeName] = module
        module.parent = this
    }

    fun addThumbProperty(prop: ThumbProperty) {
        thumbPropertyMap[prop.getKey()] = prop
    }

    /**
     * In FILL_PARENT mode, onSizeChanged later replaces this value with the view's cross-axis
     * size.
     */
    fun setThickness(newThickness: Float) {
        setSliderThickness(newThickness)
        updatePath()
        invalidate()
    }

    /**
     * The track rect is derived from this value in updateBounds.
     */
    fun setBackgroundTrackThickness(newBackgroundTrackThickness: Float) {
        backgroundTrackThickness = newBackgroundTrackThickness
        invalidate()
    }

    /**
     * The half value is cached for the centring maths in updateBounds and the PX corner radius in
     * updatePath.
     */
    private fun setSliderThickness(newThickness: Float) {
        sliderThickness = newThickness
        sliderThicknessHalf = sliderThickness / 2
        updateBounds()
    }

    fun getUsingWave(): Boolean {
        return useWave
    }

    /**
     * The wave is added at index 0, behind any other children. Children draw after onDraw and
     * before the stroke in dispatchDraw. It is flipped vertically for every direction except TTB;
     * setDirection updates the flip for BTT and TTB. Turning the wave off removes and drops the
     * view, so turning it on again creates a new one.
     */
    fun setUseWave(newUseWave: Boolean) {
        useWave = newUseWave
        if (newUseWave && sliderWave == null) {
            sliderWave = MultiWaveHeader(context)
            addView(sliderWave, 0)
            if (direction == Direction.TTB) {
                sliderWave!!.scaleY = 1F
            } else {
                sliderWave!!.scaleY = -1F
            }
            sliderWave!!.colorAlpha = 1F
            sliderWave!!.gradientAngle = 90
            sliderWave!!.setCornerRadius(sliderCornerRadius)
            sliderWave!!.setProgress(progressValue / 100)

            val lp = (sliderWave!!.layoutParams as LayoutParams)
            lp.width = LayoutParams.MATCH_PARENT
            lp.height = LayoutParams.MATCH_PARENT

        } else if (!newUseWave && sliderWave != null) {
            removeView(sliderWave)
            sliderWave = null
        }
        invalidate()
    }

    /**
     * Stroke bounds are refreshed only when showing, since they are unused while hidden.
     */
    fun setStrokeShown(newShowStroke: Boolean) {
        showStroke = newShowStroke

        if (showStroke) {
            updateStrokeBounds()
        }
        invalidate()
    }

    /**
     * The alpha is read from the top byte of the colour. E.g. alpha 240 is above 235, so the
     * shadow uses baseElevation. Alpha 128 clears the outline provider and sets elevation to 0.
     */
    private fun updateOutline() {
        // Only use the outline provider and elevation when the background is nearly opaque.
        var z = 0f
        if ((paintProgressBackground.color shr 24 and 255) > 235) {
            if (outlineProvider != sliderOutlineProvider) {
                outlineProvider = sliderOutlineProvider
            }
            z = baseElevation
        } else {
            outlineProvider = null
            z = 0f
        }
        elevation = z
    }

    /**
     * Horizontal PX example: height 100, thickness 40, no padding gives top 30 and bottom 70. The
     * track spans height/2 ± backgroundTrackThickness and is shortened at each end by half the
     * thickness. Vertical PX example: width 60, thickness 20, no padding gives left 20 and right
     * 40. Stroke, thumb and path are recomputed after the rects, in that order.
     */
    private fun updateBounds() {
        var top: Float
        var bottom: Float
        var left: Float
        var right: Float


        when (direction) {
            Direction.LTR, Direction.RTL -> {

                // Vertical padding shifts a PX slider by paddingTop - paddingBottom rather than
                // shrinking it.
                top = if (sliderThicknessType == SliderMaster.ThicknessType.FILL_PARENT) {
                    paddingTop.toFloat()
                } else {
                    mViewHeight / 2 - sliderThicknessHalf + paddingTop - paddingBottom
                }
                bottom = if (sliderThicknessType == SliderMaster.ThicknessType.FILL_PARENT) {
                    mViewHeight - paddingBottom
                } else {
                    mViewHeight / 2 + sliderThicknessHalf - paddingBottom + paddingTop
                }
                left = paddingLeft.toFloat()
                right = mViewWidth - paddingRight

                rectBackground.set(left, top, right, bottom)

                top = mViewHeight / 2 - backgroundTrackThickness + paddingTop - paddingBottom
                bottom = mViewHeight / 2 + backgroundTrackThickness - paddingBottom + paddingTop
                left += roundedProgressLevelRadius
                right -= roundedProgressLevelRadius

                rectProgressBackground.set(left, top, right, bottom)


            }
            Direction.BTT, Direction.TTB -> {
                top = paddingTop.toFloat()
                bottom = mViewHeight - paddingBottom

                if (sliderThicknessType == SliderMaster.ThicknessType.FILL_PARENT) {
                    left = paddingLeft.toFloat()
                    right = mViewWidth
                } else {
                    left = mViewWidth / 2 - sliderThicknessHalf + paddingLeft
                    right = mViewWidth / 2 + sliderThicknessHalf
                }

                right -= paddingRight

                rectBackground.set(left, top, right, bottom)

                top += roundedProgressLevelRadius
                bottom -= roundedProgressLevelRadius

                left = mViewWidth / 2 - backgroundTrackThickness + paddingLeft
                right = mViewWidth / 2 + backgroundTrackThickness - paddingRight

                rectProgressBackground.set(left, top, right, bottom)



            }
        }

        // clipRect must be reset to the full background before updateThumbPosition narrows one
        // edge; toInt truncates fractions.
        clipRect.set(rectBackground.left.toInt(), rectBackground.top.toInt(), rectBackground.right.toInt(), rectBackground.bottom.toInt())

        updateStrokeBounds()
        updateThumbPosition()
        updatePath()
    }

    /**
     * Children such as the wave draw first, and the stroke then goes on top, clipped to the
     * rounded shape. A custom strokeDrawable takes the place of the paint stroke.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        val save_count = canvas.save()
        canvas.clipPath(clipPath)

        if (showStroke && strokeDrawable == null) {
            canvas.drawRoundRect(rectProgress, strokeRadius, strokeRadius, paintProgress)
        } else if (showStroke) {
            strokeDrawable?.draw(canvas)
        }

        canvas.restoreToCount(save_count)
    }

    /**
     * E.g. stroke width 4 on a background from 0 to 100 gives 2 to 98. A corner radius of 20
     * becomes 18, so the stroke's corners stay concentric with the clip.
     */
    private fun updateStrokeBounds() {
        rectProgress.set(
                rectBackground.left + paintProgress.strokeWidth / 2,
                rectBackground.top + paintProgress.strokeWidth / 2,
                rectBackground.right - paintProgress.strokeWidth / 2,
                rectBackground.bottom - paintProgress.strokeWidth / 2
        )
        strokeDrawable?.setBounds(rectProgress.toRect())
        strokeRadius = sliderCornerRadius - paintProgress.strokeWidth / 2
    }

    /**
     * When the rounded level is on, the travel height is reduced by the full thickness. LTR: width
     * 200, padding 10 each side, progress 25 gives thumbX 10 + 180 × 0.25 = 55. RTL ignores
     * padding: progress 25, width 200 gives 150. BTT: height 300, no padding, progress 75 gives
     * thumbY 75, so the fill runs from 75 to the bottom.
     */
    private fun updateThumbPosition() {


        val height = if (backgroundRoundedProgressLevel) {
            mViewHeight - roundedProgressLevelRadius * 2
        } else {
            mViewHeight
        }

        when (direction) {
            Direction.LTR -> {
                thumbX = paddingLeft + (mViewWidth - paddingLeft - paddingRight) * progressValue / 100
                thumbY = height / 2F
                clipRect.right = thumbX.toInt()
            }
            Direction.RTL -> {
                thumbX = (100 - progressValue) * mViewWidth / 100
                thumbY = height / 2F
                clipRect.left = thumbX.toInt()
            }
            Direction.BTT -> {
                thumbX = mViewWidth / 2F
                thumbY = paddingTop + (height - paddingTop - paddingBottom) * (100 - progressValue) / 100
                clipRect.top = thumbY.toInt()
                // The icon sits just inside the fill's top edge, offset by a quarter of the
                // thickness and centred on thumbX.
                val offset = (roundedProgressLevelRadius / 2).toInt()
                iconRect.top = clipRect.top + offset
                iconRect.bottom = clipRect.top + sliderIconSize + offset

                iconRect.left = (thumbX - sliderIconSize / 2).toInt()
                iconRect.right = (thumbX + sliderIconSize / 2).toInt()

                sliderIcon?.bounds = iconRect

            }
            Direction.TTB -> {
                thumbX = mViewWidth / 2F

                thumbY = paddingTop + (height - paddingTop - paddingBottom) * progressValue / 100

                clipRect.bottom = thumbY.toInt()
            }
        }

        // The gradient fill covers exactly the clipped part, from the start edge to the thumb.
        drawableProgress.bounds = clipRect
        if (backgroundRoundedProgressLevel) {
            drawableProgress.setCornerRadius(roundedProgressLevelRadius)
        }
    }

    override fun getCurrentAnimator(): ValueAnimator? {
        return currentAnimator
    }

    /**
     * Only the no-argument invalidate is gated; other ways of redrawing are unaffected.
     */
    override fun invalidate() {
        if (invalidationEnabled) {
            super.invalidate()
        }
    }

    /**
     * Half the thickness; insets the track ends and, with the rounded level on, shortens the
     * thumb's travel.
     */
    private val roundedProgressLevelRadius: Float
        get() = sliderThickness / 2

    /**
     * The radius is half the cross-axis size in FILL_PARENT mode and half the thickness in PX
     * mode, then capped by customCornerRadius. E.g. thickness 40 gives 20, and a custom 12 caps it
     * to 12. The result feeds the wave, the stroke radius, the clip path and the outline.
     */
    private fun updatePath() {
        if (sliderThicknessType == ThicknessType.FILL_PARENT) {
            sliderCornerRadius = when (direction) {
                Direction.LTR, Direction.RTL -> mViewHeight / 2
                Direction.BTT, Direction.TTB -> mViewWidth / 2
            }
        } else {
            sliderCornerRadius = sliderThicknessHalf
        }

        if (sliderCornerRadius > customCornerRadius) {
            sliderCornerRadius = customCornerRadius
        }

        sliderWave?.setCornerRadius(sliderCornerRadius)
        strokeRadius = sliderCornerRadius - paintProgress.strokeWidth / 2


        clipPath.reset()
        clipPath.addRoundRect(rectBackground, sliderCornerRadius, sliderCornerRadius, Path.Direction.CW)
        invalidateOutline()
    }

    /**
     * Background, fill and icon are clipped to the rounded path. The thumb is drawn after the
     * restore, so it may extend past the slider's edges.
     */
    override fun onDraw(canvas: Canvas) {

        val save_count = canvas.save()
        canvas.clipPath(clipPath)

        when (backgroundType) {
            SliderMaster.BackgroundType.FILL -> {
                canvas.drawRect(rectBackground, paintProgressBackground)
            }
            SliderMaster.BackgroundType.TRACK -> {
                canvas.drawRoundRect(rectProgressBackground, backgroundTrackThickness, backgroundTrackThickness, paintProgressBackground)
            }
        }

        if (!useWave) {
            drawableProgress.draw(canvas)
        }
        if (showSliderIcon) {
            sliderIcon?.draw(canvas)
        }
        canvas.restoreToCount(save_count)



        sliderThumb?.draw(canvas, thumbX, thumbY)
    }

    /**
     * FILL_PARENT thickness follows the cross axis: height for horizontal sliders, width for
     * vertical ones.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        mViewWidth = w.toFloat()
        mViewHeight = h.toFloat()

        if (sliderThicknessType == SliderMaster.ThicknessType.FILL_PARENT) {
            val newThickness = when (direction) {
                Direction.LTR, Direction.RTL -> {
                    mViewHeight
                }
                Direction.BTT, Direction.TTB -> {
                    mViewWidth
                }
            }
            setSliderThickness(newThickness)
        }

        updateBounds()
    }

    /**
     * The first DOWN or MOVE of a gesture records the start position and progress, so a drag that
     * begins with MOVE still gets a start point.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        var initialDown = false

        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                if (!touchDown) {
                    touchDown = true
                    initialDown = true
                    currentDownPos = if (direction == Direction.LTR || direction == Direction.RTL) {
                        event.x
                    } else {
                        event.y
                    }
                    currentDownProgress = progressValue
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                touchDown = false
            }
        }

        // Relative LTR example: span 200, finger moved 50 px right from progress 40 gives 65.
        // Absolute RTL uses the full width: x 50 of 200 gives 75. Vertical absolute BTT: span 300,
        // y 75 gives 75. In relative mode, moving up raises BTT progress and moving down raises
        // TTB progress.
        when (direction) {
            Direction.LTR -> {
                val sliderPosWidth = mViewWidth - paddingLeft - paddingRight
                if (!getSliderJumpToTouch()) {
                    val ratio = (event.x - currentDownPos) / sliderPosWidth
                    updateProgress(currentDownProgress + ratio * 100, false)
                } else {
                    val ratio = (event.x - paddingLeft) / sliderPosWidth
                    updateProgress(ratio * 100, false)
                }
            }
            Direction.RTL -> {
                if (!getSliderJumpToTouch()) {
                    val ratio = (event.x - currentDownPos) / mViewWidth
                    updateProgress(currentDownProgress - ratio * 100, false)
                } else {
                    val ratio = 1 - (event.x / mViewWidth)
                    updateProgress(ratio * 100, false)
                }
            }
            Direction.BTT -> {
                val sliderPosHeight = if (backgroundRoundedProgressLevel) {
                    mViewHeight - paddingTop - paddingBottom - roundedProgressLevelRadius * 2
                } else {
                    mViewHeight - paddingTop - paddingBottom
                }
                if (getSliderJumpToTouch()) {
                    val ratio = 1 - (event.y - paddingTop) / sliderPosHeight
                    updateProgress(ratio * 100, false)

                } else {
                    val ratio = (event.y - currentDownPos) / sliderPosHeight
                    updateProgress(currentDownProgress - ratio * 100, false)
                }
            }
            Direction.TTB -> {
                val sliderPosHeight = mViewHeight - paddingTop - paddingBottom
                if (getSliderJumpToTouch()) {
                    val ratio = (event.y - paddingTop) / sliderPosHeight
                    updateProgress(ratio * 100, false)
                } else {
                    val ratio = (event.y - currentDownPos) / sliderPosHeight
                    updateProgress(currentDownProgress + ratio * 100, false)
                }
            }
        }

        // Runs on the first event of a gesture or on any DOWN. It marks tracking, applies thumb
        // properties, attaches modules and reports the current progress as user-made.
        if (initialDown || event.action == MotionEvent.ACTION_DOWN) {
            isTracking = true
            getSliderListener()?.onStartTracking()
            sliderThumb?.let { thumb ->
                thumbPropertyMap.forEach { (_, u) ->
                    u.applyTo(thumb)
                }
            }
            moduleMap.forEach { (_, u) ->
                u.onAttach()
            }
            getSliderListener()?.onProgressChanged(progressValue.toInt(), true)
        }

        // MOVE redraws, reports progress and returns. DOWN and other actions return straight away.
        // UP and CANCEL fall through to the end-of-drag steps, after their position has already
        // been applied to progress.
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                invalidate()
                getSliderListener()?.onProgressChanged(progressValue.toInt(), true)
                return true
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {

            }
            else -> {
                return true
            }
        }
        isTracking = false

        getSliderListener()?.onStopTracking()
        sliderThumb?.let { thumb ->
            thumbPropertyMap.forEach { (_, u) ->
                u.restore(thumb)
            }
        }
        moduleMap.forEach { (_, u) ->
            u.onDetach()
        }
        return true
    }

    /**
     * Only stored for getCurrentAnimator; this class neither starts nor cancels it.
     */
    override fun setCurrentAnimator(animator: ValueAnimator?) {
        currentAnimator = animator
    }

    /**
     * onTouchEvent reads this through the open getter, so a subclass can override the mode.
     */
    open fun getSliderJumpToTouch(): Boolean {
        return sliderJumpToTouchEvents
    }

    override fun setSliderJumpToTouch(new: Boolean) {
        sliderJumpToTouchEvents = new
    }

    open fun getSliderListener(): SliderListener? {
        return sliderListener
    }

    override fun setSliderListener(listener: SliderListener?) {
        this.sliderListener = listener
    }

    /**
     * Bounds are recomputed at once, though only BTT positions the icon.
     */
    fun setSliderIconDrawable(drawable: Drawable?) {
        sliderIcon = drawable
        updateThumbPosition()
        invalidate()
    }

    /**
     * Sets the progress immediately without notifying the slider listener.
     * Ignored while the user is touching the slider; the wave is always updated.
     */
    override fun setSliderProgressSilentNow(newValue: Float) {
        // Don't interrupt while the user is touching the slider
        if (!isTracking) {
            updateProgress(newValue, false)
        }
        // While tracking, only the wave moves. Its value is clamped the same way, e.g. 150 gives
        // 1.0.
        if (useWave) {
            sliderWave?.setProgress(newValue.coerceIn(0f, 100f) / 100)
        }
    }

    /**
     * Animates the progress to a value without notifying the slider listener.
     * Ignored while the user is touching the slider.
     */
    override fun setSliderProgressSilent(newValue: Int) {
        // Don't interrupt while the user is touching the slider
        if (!isTracking) {
            // Uses the 150 ms animation from updateProgress.
            updateProgress(newValue.toFloat(), true)
        }
    }


        fun setShowSliderIcon(new: Boolean) {
            showSliderIcon = new
            invalidate()
        }

        /**
         * The new elevation is shown only while the background alpha is above 235.
         */
        fun setSliderElevation(elevation: Float) {
            baseElevation = elevation
            updateOutline()
        }

        /**
         * Re-caps the corner radius, e.g. thickness 40 with a radius of 8 gives 8-pixel corners
         * everywhere.
         */
        fun setCornerRadius(new: Float) {
            customCornerRadius = new
            updatePath()
            invalidate()
        }

        /**
         * The same direction is mapped into the gradient drawable and its GradientDrawable
         * orientation, and the wave is flipped for the vertical directions. updateBounds then
         * moves every rect and the thumb to the new axis.
         */
        fun setDirection(newDirection: Direction) {
            direction = newDirection
            val gradientDirection = when (newDirection) {
                Direction.LTR -> GradientDrawableAnimated.Direction.LTR
                Direction.RTL -> GradientDrawableAnimated.Direction.RTL
                Direction.BTT -> {
                    if (useWave) {
                        sliderWave!!.scaleY = -1F
                    }
                    GradientDrawableAnimated.Direction.BTT
                }
                Direction.TTB -> {
                    if (useWave) {
                        sliderWave!!.scaleY = 1F
                    }
                    GradientDrawableAnimated.Direction.TTB
                }
            }
            drawableProgress.direction = gradientDirection
            val orientation = when (gradientDirection) {
                GradientDrawableAnimated.Direction.LTR -> GradientDrawable.Orientation.LEFT_RIGHT
                GradientDrawableAnimated.Direction.RTL -> GradientDrawable.Orientation.RIGHT_LEFT
                GradientDrawableAnimated.Direction.BTT -> GradientDrawable.Orientation.BOTTOM_TOP
                GradientDrawableAnimated.Direction.TTB -> GradientDrawable.Orientation.TOP_BOTTOM
            }
            drawableProgress.setOrientation(orientation)
            drawableProgress.refresh()
            updateBounds()
            invalidate()
        }

    /**
     * For gradients with two or more colours, the wave gets them in reverse order, e.g. [A, B, C]
     * becomes [C, B, A]. A single colour falls back to the primary accent colour. The wave alpha
     * comes from the primary colour's alpha, e.g. 128 gives about 0.5.
     */
    override fun setAccentColorData(colorData: ColorData) {
        appliedColorData = colorData
        drawableProgress.applyUpdate(colorData)
        if (useWave) {
            val primaryColor = colorData.primaryAccentColor
            val wave = sliderWave
            when (colorData.colorType) {
                ColorType.SOLID -> {
                    wave?.color = primaryColor
                }
                ColorType.GRADIENT -> {
                    val colorArray = colorData.gradientData.colors
                    if (colorArray.size > 1) {
                        var wavePresets = colorArray.toIntArray()

                        if (wavePresets.isNotEmpty()) {
                            var b = IntArray(wavePresets.size)
                            for (i in b.indices) {
                                b[i] = wavePresets[b.size - 1 - i]
                            }
                            wavePresets = b.copyOf()
                        }
                        wave?.setColors(wavePresets)
                    } else {
                        wave?.color = primaryColor
                    }
                }
            }
            wave?.colorAlpha = minOf((Color.alpha(primaryColor).toFloat()) / 255, 1F)
        }
        invalidate()
    }

        /**
         * Changing the colour can switch the shadow on or off, because updateOutline checks its
         * alpha.
         */
        fun setProgressBackgroundColor(newColor: Int) {
            paintProgressBackground.color = newColor
            invalidate()
            updateOutline()
        }

        fun setBackgroundType(new: BackgroundType) {
            backgroundType = new
            invalidate()
        }

        fun setRoundedProgressLevel(new: Boolean) {
            backgroundRoundedProgressLevel = new
            invalidate()
        }

        /**
         * rectBackground switches mode at once, but sliderThickness only follows the view size in
         * FILL_PARENT mode at the next onSizeChanged.
         */
        fun setThicknessType(new: ThicknessType) {
            sliderThicknessType = new
            updateBounds()
            invalidate()
        }

        /**
         * Has no effect until an icon drawable is set.
         */
        fun setSliderIconColor(new: Int) {
            sliderIcon?.let {
                it.setTint(new)
            }
            invalidate()
        }

    override fun setPanelBackgroundColor(color: Int) {

    }

    /**
     * Every rect depends on padding, so bounds are recomputed after the framework stores the new
     * values.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        updateBounds()
    }

        fun setStrokeColor(new: Int) {
            paintProgress.color = new
            invalidate()
        }

        /**
         * The clip path is unaffected; only the stroke rect and its corner radius change.
         */
        fun setStrokeThickness(new: Float) {
            paintProgress.strokeWidth = new
            updateStrokeBounds()
            invalidate()
        }

        fun getSliderThickness(): Float {
            return sliderThickness
        }

        /**
         * The thumb gets this view as its host before it is coloured.
         */
        fun setThumb(thumb: SliderThumb) {
            sliderThumb = thumb
            thumb.view = this
            thumb.setColor(appliedColorData?.primaryAccentColor ?: 0)
            invalidate()
        }

        fun setThumbColor(color: Int) {
            sliderThumb?.setColor(color)
        }

        /**
         * The wave must already exist, which needs setUseWave(true) first; the same holds for the
         * wave setters below.
         */
        fun setWaveHeight(newHeight: Int) {
            sliderWave!!.setWaveHeight(newHeight)
        }

        /**
         * Takes the first num lines of the presets and passes them to the wave. A count below 0 or
         * above the 10 available lines falls back to half the line count, 5. E.g. 3 gives the
         * first three lines.
         */
        fun setWaveCount(newNum: Int) {
            val presets = "0,0,1,1,25\n5,-2,1.2,1.2,15\n10,-4,1.1,1,-10\n15,-6,1.7,1.4,20\n20,-7,1,1,-15\n25,-8,1.4,1.4,-28\n30,-9,1.1,1.1,28\n35,-10,1,1,-20\n40,-11,1.8,1.4,12\n45,-12,1.2,1.2,-12";
            val parts = presets.split("\n")

            var num = newNum
            if (num < 0 || parts.size < num) {
                RuntimeException("Number of waves not in range: " + newNum)
                num = parts.size / 2
            }
            sliderWave!!.setWaves(parts.subList(0, num).joinToString("\n"))
        }

        /**
         * Inside apply, invalidate resolves to the wave view. lastTime is reset only when
         * starting, so the wave's timing begins from now rather than from when it was last
         * stopped.
         */
        fun setWaveAnimate(newAnimate: Boolean) {
            if (newAnimate) {
                sliderWave!!.apply {
                    if (!running) {
                        running = true
                        lastTime = System.currentTimeMillis()
                        invalidate()
                    }
                }

            } else {
                sliderWave!!.running = false
            }
        }


        fun setWaveVelocity(new: Float) {
            sliderWave!!.setVelocity(new)
        }

}
