/*
 * A volume panel view that builds one slider wrapper per stream type inside a card, with two
 * configurable custom shortcut buttons, a stream label and an optional blurred screenshot behind
 * the card. When the panel is shown with blur enabled, it starts ScreenshotService, and the bitmap
 * that reaches the blurHelper listener goes to applyBlurredBackground. That method blurs and tints
 * the bitmap and offsets it so the blurred screen lines up behind the card; hiding the panel
 * undoes these sizes. Accent colors flow from setAccentColorData into every shortcut background
 * kept in shortcutBackgrounds, and changes in the shortcut count adjust the card's padding.
 * onFinishInflate binds the lateinit views, so methods that touch them fail with an
 * uninitialized-property error if they run earlier.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.panel.ScreenCaptureChecker
import app.panel.style.ColorData
import app.panel.style.PanelStyleManager
import app.panel.style.StreamTypes
import app.panel.PanelController as PanelManager
import app.panel.view.PanelController
import app.media.capture.ScreenshotReceiverRegistry
import app.shortcuts.gradient.GradientDrawableAnimated
import app.ui.panel.wrapper.PanelWrapperLayout
import app.ui.panel.wrapper.PanelView.ItemTouchListener
import app.shortcuts.adapter.ShortcutAdapter
import app.shortcuts.adapter.ShortcutViewHolder
import app.permission3.ColorUtils
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.service.ScreenshotService
import com.evrelix.volumepanem.service.ui.panels.extensions.MyCardView
import com.evrelix.volumepanem.service.ui.shortcuts.PanelShortcuts
import com.evrelix.volumepanem.service.ui.shortcuts.ShortcutItemView
import com.evrelix.volumepanem.service.ui.views.CustomShortcutView
import com.evrelix.volumepanem.service.ui.wrappers.WrapperOneUi3
import app.common.CollectionUtils
import jp.wasabeef.blurry.Blurry
import androidx.core.widget.ImageViewCompat
import java.util.ArrayList
import java.util.LinkedList

class PanelOneUi3Expanded : PanelWrapperLayout {

	override val style = PanelStyleManager.PanelStyle.ONE_UI_3_EXPANDED

	/**
	 * Converted from dp to pixels once, at construction. panelPaddingPx goes on all four sides in
	 * onFinishInflate, and the other two are the card paddings chosen by shortcutCountListener.
	 */
	private val panelPaddingPx = CollectionUtils.dpToPx(context, 10)
	private val largePaddingPx = CollectionUtils.dpToPx(context, 24)
	private val smallPaddingPx = CollectionUtils.dpToPx(context, 4)

	private lateinit var panelCard: MyCardView
	private lateinit var backgroundImage: AppCompatImageView
	private lateinit var cardConstraint: ConstraintLayout
	private lateinit var volumeText: AppCompatTextView
	private lateinit var leftShortcut: CustomShortcutView
	private lateinit var rightShortcut: CustomShortcutView

	/**
	 * Last color given to setPanelBackgroundColor; applyBlurredBackground reads its RGB channels
	 * to build the tint overlay.
	 */
	private var panelBackgroundColor = Color.TRANSPARENT

	/**
	 * Null until setAccentColorData runs. createShortcutBackground dereferences it with !!, so an
	 * accent color must be set before any shortcut holder is created.
	 */
	private var accentColorData: ColorData? = null

	/**
	 * Read once from settings when the view is constructed; later setting changes apply only if
	 * these public vars are reassigned.
	 */
	var blurEnabled = ScreenCaptureChecker.isBlurEnabled(context)
	var blurAmount = ScreenCaptureChecker.getBlurAmount(context)
	private lateinit var blurHelper: ScreenshotReceiverRegistry

	constructor(context: Context) : this(context, null)

	constructor(
		context: Context,
		attrs: AttributeSet?
	) : this(context, attrs, 0)

	constructor(
		context: Context,
		attrs: AttributeSet?,
		defStyleAttr: Int
	) : super(context, attrs, defStyleAttr) {
		blurHelper = ScreenshotReceiverRegistry(context)
	}

	/**
	 * Every background made for a shortcut is appended here and never removed, so color updates
	 * and animation toggles reach all of them.
	 */
	private val shortcutBackgrounds = LinkedList<GradientDrawableAnimated>()

	private val shortcutCountListener = object : PanelShortcuts.NumShortcutsListener {
		override fun onShortcutsChanged() {
			// update the card's padding
			when {
				// Acts only while the panel is off screen: an empty shortcut list gets
				// largePaddingPx (24dp), any other count gets smallPaddingPx (4dp). While on
				// screen the padding is left as it is.
				!isOnScreen && panelShortcuts.itemCount == 0 -> {
					CollectionUtils.applyPadding(cardConstraint, largePaddingPx, false, false, false, true)
				}
				!isOnScreen -> {
					CollectionUtils.applyPadding(cardConstraint, smallPaddingPx, false, false, false, true)
				}
			}
		}
	}

	override val shortcutCreatedListener: ShortcutAdapter.ShortcutCreatedListener = object : ShortcutAdapter.ShortcutCreatedListener {
		override fun onShortcutCreated(holder: ShortcutViewHolder) {
			// Each new holder gets its own animated gradient, registered through
			// createShortcutBackground; the cast requires the holder's view to be a
			// ShortcutItemView.
			val bg = createShortcutBackground(this@PanelOneUi3Expanded)
			(holder.itemView as ShortcutItemView).customShortcut.background = bg
		}
	}

	companion object {

		/**
		 * An extension function in the companion, so it is called on an instance and reads that
		 * instance's private views and colors. A null bitmap is ignored.
		 */
		fun PanelOneUi3Expanded.applyBlurredBackground(image: Bitmap?) {
			image ?: return

			// The overlay is the panel background color at 40% alpha. The API 26+ overload takes
			// channels from 0 to 1, the older one takes ints, so alpha becomes (0.4 × 255).toInt()
			// = 102. For example, a panel color with RGB 32,32,32 gives an overlay of alpha 102
			// and RGB 32,32,32.
			val overlayColor = if (Build.VERSION.SDK_INT >= 26) {
				Color.argb(
					0.4f,
					Color.red(panelBackgroundColor) / 255f,
					Color.green(panelBackgroundColor) / 255f,
					Color.blue(panelBackgroundColor) / 255f
				)
			} else {
				Color.argb(
					(0.4f * 255).toInt(),
					Color.red(panelBackgroundColor),
					Color.green(panelBackgroundColor),
					Color.blue(panelBackgroundColor)
				)
			}

			// The blur runs asynchronously, so the bitmap appears in backgroundImage later, while
			// the sizing below runs at once.
			Blurry.with(context)
				.radius(blurAmount)
				.async()
				.color(overlayColor)
				.from(image)
				.into(backgroundImage)

			val navBar = CollectionUtils.getNavigationBarHeight(context)
			val statusBar = CollectionUtils.getStatusBarHeight(context)

			val isPortrait =
				context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

			val isLayoutRtl =
				context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

			// In portrait the nav bar height is added to the height, in landscape to the width.
			// For example, 800dp at density 2 with a 96px nav bar gives a portrait height of
			// 1696px.
			val heightFull = CollectionUtils.dpToPx(context, context.resources.configuration.screenHeightDp) +
					if (isPortrait) navBar else 0
			val widthFull = CollectionUtils.dpToPx(context, context.resources.configuration.screenWidthDp) +
					if (isPortrait) 0 else navBar

			// Requires the panel's parent to be a FrameLayout that carries
			// WindowManager.LayoutParams. Its y plus the status bar height gives the panel's
			// vertical offset on screen.
			val parent = parent as FrameLayout
			val params = parent.layoutParams as WindowManager.LayoutParams
			val yInParent = params.y + statusBar

			val cardHeight = panelCard.height

			// Pins the card to its current pixel size so it does not resize once backgroundImage
			// grows to full screen; setPanelShown(false) restores WRAP_CONTENT.
			panelCard.layoutParams.apply {
				width = panelCard.width
				height = cardHeight
			}
			panelCard.requestLayout()

			backgroundImage.layoutParams.apply {
				width = widthFull
				height = heightFull
			}
			backgroundImage.requestLayout()

			// Moves the full-screen image back so its origin sits at the screen origin behind the
			// card. For example, with the card at y=10, params.y=300 and a 60px status bar,
			// translationY = -370.
			backgroundImage.translationX =
				if (isLayoutRtl) panelCard.x +
						if (isPortrait) 0 else navBar
				else -panelCard.x
			backgroundImage.translationY = -yInParent - panelCard.y


			// Fades the blur in; setPanelShown(false) sets alpha back to 0.
			backgroundImage.animate()
				.alpha(1f)
				.setDuration(500L)
				.start()
		}

	}

	override fun setSliderProgress(
		progress: Int,
		dir: Int,
		streamType: StreamTypes.StreamType
	) {
		super.setSliderProgress(progress, dir, streamType)
		// Replaces the generic label with the stream's name; resetVolumeText restores the generic
		// label.
		volumeText.text = StreamTypes.getLabel(streamType, context)
	}

	override fun animatePanelVisibility(
		layout: FrameLayout,
		state: PanelManager.PanelState,
		onEnd: Runnable
	) {
		// Cancels any running panel animation and first strips its listeners, so an onEnd from an
		// earlier show or hide cannot fire.
		screenAnimator.currentAnimator?.removeAllUpdateListeners()
		screenAnimator.currentAnimator?.removeAllListeners()
		screenAnimator.currentAnimator?.cancel()
		screenAnimator.currentAnimator = null

		var alpha = 1f
		var scale = false

		// Any other ordinal keeps the target alpha at 1 with no scaling.
		when (state.ordinal) {
			// hiding: fade out while shrinking
			0 -> {
				this.alpha = 1f
				alpha = 0f
				scale = true
			}
			// showing: fade in at full size
			1 -> {
				this.alpha = 0f
				scaleX = 1f
				scaleY = 1f
				alpha = 1f
			}
			else -> {}
		}

		// Posted to the layout so the animation starts after pending work on it. onEnd runs from
		// the listener when the animation ends.
		layout.post {
			val animator = animate()
				.alpha(alpha)
				.setDuration(250L)
				.setListener(object : AnimatorListenerAdapter() { override fun onAnimationEnd(a: Animator) = onEnd.run() })
			// Only hiding shrinks to 90% and accelerates. Showing resets the scale to 1
			// beforehand, so a 0.9 scale left from a hide does not stay.
			if (scale) animator.setInterpolator(AccelerateInterpolator())
				.scaleX(.9f)
				.scaleY(.9f)
			animator.start()
		}
	}

	override fun onPanelStateChanged(state: PanelManager.PanelState) {
		when (state.ordinal) {
			// hiding
			0 -> {
				// Leaves the label hidden, 10dp below its place.
				resetVolumeText()
			}
			// showing
			1 -> {
				resetVolumeText()
				// Slides the label up from its reset offset while it fades in.
				volumeText.animate()
					.alpha(1f)
					.translationY(0f)
					.setDuration(300L)
					.setInterpolator(DecelerateInterpolator(2f))
					.start()
			}
			else -> {}
		}
	}

	override fun refreshWrappers(hasVisible: Boolean, interrupt: Boolean) {
		// Captured before super runs, so the comparison uses the state from before the refresh.
		// The panel is expanded only when that state changes while it is on screen.
		val visibilityChanged = expanded != hasVisible
		super.refreshWrappers(hasVisible, interrupt)
		if (visibilityChanged && isOnScreen) {
			(panelManager?.panel as PanelController?)?.expandPanel(true)
		}
	}

	override fun setPanelShown(shown: Boolean) {
		super.setPanelShown(shown)

		if (!shown) {
			// On hide, the blurred image is made transparent and zero-sized, the card returns to
			// its content size and the panel collapses.
			backgroundImage.alpha = 0f
			backgroundImage.layoutParams.apply {
				width = 0
				height = 0
			}
			backgroundImage.requestLayout()

			panelCard.layoutParams.apply {
				width = ViewGroup.LayoutParams.WRAP_CONTENT
				height = ViewGroup.LayoutParams.WRAP_CONTENT
			}
			panelCard.requestLayout()

			(panelManager?.panel as? PanelController)?.expandPanel(false)
		} else {
			if (blurEnabled) {
				// The listener is replaced on every show, and then the foreground screenshot
				// service is started. Its bitmap comes back through this listener.
				blurHelper.listener = object :
					ScreenshotReceiverRegistry.OnScreenshotListener {
					override fun onScreenshot(image: Bitmap?) {
						applyBlurredBackground(image)
					}
				}
				val helperContext = blurHelper.context
				ContextCompat.startForegroundService(
					helperContext,
					Intent(helperContext, ScreenshotService::class.java)
				)
			}
		}
	}

	override fun onDetached() {
		super.onDetached()
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; that case is ignored, so detaching works whether or not a capture was
			// set up.
			blurHelper.context.unregisterReceiver(blurHelper.receiver)
		} catch (ignored: IllegalArgumentException) {
		}
	}

	override fun onShortcutsShown(isShown: Boolean) {
		if (!isShown) {
			// Only collapses; showing shortcuts changes nothing here.
			panelShortcuts.setExpanded(false)
		}
	}

	override fun setWrapperVisibility(
		forceVisibility: Boolean,
		explicitVisibility: Boolean
	) {
		// Wrapper visibility is left unchanged
	}

	override fun setWrappersShown(shown: Boolean) {
		super.setWrappersShown(shown)
		shortcutBackgrounds.forEach { it.setAnimating(shown) }
	}

	override fun getAllCustomShortcuts(): ArrayList<CustomShortcutView> {
		return arrayListOf(
			leftShortcut,
			rightShortcut
		)
	}

	/**
	 * Each access creates a new listener instance.
	 */
	override val itemTouchListener: ItemTouchListener get() = PanelItemTouchListener()

	private fun createShortcutBackground(
		panel: PanelOneUi3Expanded
	): GradientDrawableAnimated {
		return GradientDrawableAnimated().apply {
			// Needs accentColorData to be set, and registers the drawable so later accent changes
			// and animation toggles reach it.
			applyUpdate(panel.accentColorData!!)

			panel.shortcutBackgrounds.add(this)
		}
	}


	override val panelShortcutElevation: Float get() = 0f

	/**
	 * Before sliderArea is laid out (width 0), the width is estimated as one wrapper thickness per
	 * type, e.g. 3 types × 48px = 144px.
	 */
	override fun getVisiblePanelWidth() =
		if (sliderArea.width == 0) types.size * _wrapperThickness else sliderArea.width

	override fun getVisiblePanelHeight() = sliderArea.height

	override fun updateTouchListeners() {
		// Guards calls that arrive before onFinishInflate has bound panelCard.
		if (::panelCard.isInitialized) {
			panelCard.setTouchListener(interceptTouchListener)
		}
	}

	override fun applyLayoutSettings() {
		// Rebuilds all wrappers from scratch, one per type in list order, with their expand
		// buttons hidden.
		sliderArea.removeAllViews()
		wrappers.clear()

		val inflater = LayoutInflater.from(context)
		for (type in types) {
			val wrapper =
				inflater.inflate(R.layout.volume_wrapper_one_ui_3, null) as WrapperOneUi3

			wrapper.expandBtn.visibility = View.GONE

			wrapper.type = type

			wrapper.setPanelActions(panelActions)

			wrappers.add(wrapper)

			wrapper.setExternalSliderListener(
				OneUi3SliderListener(type, wrapper, this, inflater)
			)

			sliderArea.addView(wrapper)
		}

		leftShortcut.setShortcutClickListener(customShortcutClickListener)
		rightShortcut.setShortcutClickListener(customShortcutClickListener)

		// Wrapper sizes and shortcuts are set before the superclass applies its settings.
		// refreshState is posted, so it runs after the current work on this view.
		updateWrapperSizes()

		updateShortcutsFromFlex()

		super.applyLayoutSettings()

		post { panelManager?.refreshState() }
	}

	override fun onFinishInflate() {
		super.onFinishInflate()

		panelShortcuts.setNumShortcutsListener(shortcutCountListener)

		panelCard = findViewById(R.id.panel_card)
		backgroundImage = findViewById(R.id.background_image)
		cardConstraint = findViewById(R.id.card_constraint)
		volumeText = findViewById(R.id.volume_text)
		leftShortcut = findViewById(R.id.left_button)
		rightShortcut = findViewById(R.id.right_button)

		// Each shortcut's saved action is read from default preferences, falling back to the
		// integer resource default.
		setCustomShortcutLeft(
			PreferenceManager.getDefaultSharedPreferences(context).getInt(
				context.getString(R.string.key_one_ui_3_panel_shortcut_left),
				context.resources.getInteger(R.integer.default_one_ui_3_panel_shortcut_left)
			)
		)
		setCustomShortcutRight(
			PreferenceManager.getDefaultSharedPreferences(context).getInt(
				context.getString(R.string.key_one_ui_3_panel_shortcut_right),
				context.resources.getInteger(R.integer.default_one_ui_3_panel_shortcut_right)
			)
		)

		resetVolumeText()

		setPadding(
			panelPaddingPx, panelPaddingPx, panelPaddingPx, panelPaddingPx
		)

		CollectionUtils.disableParentHierarchyAnimation(sliderArea.layoutTransition)
	}

	override fun resetState() {
		// Returns the scaled slider length to the base length before adjusting it and resizing
		// every wrapper.
		sliderLengthScaled = _sliderLength
		adjustSliderLength()
		updateWrapperSizes()
	}

	override fun setAccentColorData(colorData: ColorData) {
		// Stored so that backgrounds created later use it; existing backgrounds are updated at the
		// end. Shortcut icons get a darkened accent and their backgrounds the plain accent.
		accentColorData = colorData
		super.setAccentColorData(colorData)

		val darkerColor = PanelOneUi3.darkenColor(colorData.primaryAccentColor)

		panelShortcuts.setItemIconColor(darkerColor)
		panelShortcuts.setItemBackgroundColor(colorData.primaryAccentColor)

		shortcutBackgrounds.forEach { it.applyUpdate(colorData) }
	}

	override fun setCornerRadiusPx(cornerRadiusPx: Float) {
		super.setCornerRadiusPx(cornerRadiusPx)
		// The card's corners are 1.5× the panel radius, e.g. 16px becomes 24px.
		panelCard.radius = cornerRadiusPx * 1.5f
	}

	fun setCustomShortcutLeft(action: Int) {
		leftShortcut.bindShortcut(action, style,
			context.getString(R.string.key_one_ui_3_panel_shortcut_left)
		)
	}

	fun setCustomShortcutRight(action: Int) {
		rightShortcut.bindShortcut(action, style,
			context.getString(R.string.key_one_ui_3_panel_shortcut_right)
		)
	}

	override fun setOtherPanelsSpacing(spacingPx: Int) {
		super.setOtherPanelsSpacing(spacingPx)
		(panelShortcuts.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = 0
	}

	override fun setPanelBackgroundColor(bgColor: Int) {
		super.setPanelBackgroundColor(bgColor)
		panelBackgroundColor = bgColor

		panelCard.setCardBackgroundColor(bgColor)

		// The text color is blended for contrast and then forced fully opaque; the same color also
		// tints both custom shortcut icons.
		val adjustedAlpha = ColorUtils.blendForContrast(bgColor, 0.85f)
		val textColor = ColorUtils.withAlpha(adjustedAlpha, 1f)
		volumeText.setTextColor(textColor)


		ImageViewCompat.setImageTintList(leftShortcut, ColorStateList.valueOf(textColor))
		ImageViewCompat.setImageTintList(rightShortcut, ColorStateList.valueOf(textColor))
	}

	override fun setPanelPositionSide(side: PanelManager.Side) {
		super.setPanelPositionSide(side)
		(panelShortcuts.layoutParams as LinearLayout.LayoutParams).gravity =
			Gravity.CENTER_HORIZONTAL
	}

	override fun setWrapperThicknessDp(wrapperThicknessDp: Int) {
		super.setWrapperThicknessDp(wrapperThicknessDp)
		updateWrapperSizes()
	}

	private fun resetVolumeText() {
		volumeText.alpha = 0f
		// This 10dp offset is where the show animation in onPanelStateChanged starts.
		volumeText.translationY = CollectionUtils.dpToPxFloat(context, 10)
		volumeText.text = context.getString(R.string.volume)
	}

	private fun updateWrapperSizes() {
		// Applies the current thickness and scaled slider length to every wrapper; called after
		// either value changes.
		wrappers.forEachIndexed { index, wrapper ->
			wrapper.setWrapperWidth(_wrapperThickness)
			wrapper.setSliderHeight(sliderLengthScaled)
		}
	}

}
