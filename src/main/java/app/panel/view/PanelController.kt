package app.panel.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.panel.PanelController as AppPanelController
import app.panel.PanelController.PanelState as PanelVisibility
import app.panel.style.ActionHelper.ActionCallback
import app.panel.style.PanelStyleManager
import app.panel.style.PanelStyleManager.PanelStyle
import app.permission3.WindowViewHelper
import app.slider.types.SliderTypes
import app.ui.panel.wrapper.PanelView
import app.common.CollectionUtils
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.service.ui.panels.PanelOneUi3
import com.evrelix.volumepanem.service.ui.panels.PanelOneUi3Expanded

class PanelController(
    private val context: Context,
    private val controller: AppPanelController
) : PanelContract {

    enum class PanelState {
        COLLAPSED,
        EXPANDED
    }

    private val windowManager = controller.windowManager
    private var timestamp: Long = 0
    private var listener: ActionCallback? = null
    private var portraitPanel: PanelOneUi3? = null // Only to be used with collapsed state
    var portraitVisibility = PanelVisibility.OFF_SCREEN

    private var expandedPanel: PanelOneUi3Expanded? = null // Only to be used with expanded state
    private var expandedVisibility = PanelVisibility.OFF_SCREEN

    var state = PanelState.COLLAPSED

    // Window containers hosting each panel variant
    private val portraitContainer = CollectionUtils.createWrapper(this, context, controller, object : PanelContract.PanelProvider {
        override fun getPanel() = portraitPanel
    })

    private val expandedContainer = CollectionUtils.createWrapper(this, context, controller, object : PanelContract.PanelProvider {
        override fun getPanel() = expandedPanel
    })

    override fun getPanelView() = when (state) {
        PanelState.COLLAPSED -> portraitPanel
        PanelState.EXPANDED -> expandedPanel
    }

    override fun setLastTouchTime(time: Long) {
        timestamp = time
    }

    override fun setVisibilityState(visibility: PanelVisibility) {
        when (state) {
            PanelState.COLLAPSED -> portraitVisibility = visibility
            PanelState.EXPANDED -> expandedVisibility = visibility
        }
    }

    override fun setPanelCallback(callback: ActionCallback) {
        listener = callback
    }

    override fun inflatePanel(style: PanelStyle) {
        portraitPanel?.apply {
            onDetached()
            portraitContainer.removeAllViews()
            WindowViewHelper.removeViewSafely(portraitContainer, windowManager)
        }

        expandedPanel?.apply {
            onDetached()
            expandedContainer.removeAllViews()
            WindowViewHelper.removeViewSafely(expandedContainer, windowManager)
        }

        val enabledSliders = SliderTypes.loadEnabledSliderTypes(context)
        val inflater = LayoutInflater.from(context)

        val styleManager = PanelStyleManager
        portraitPanel = styleManager.inflatePanel(PanelStyle.ONE_UI_3, inflater) as PanelOneUi3
        expandedPanel = styleManager.inflatePanel(PanelStyle.ONE_UI_3_EXPANDED, inflater) as PanelOneUi3Expanded

        CollectionUtils.bindPanel(this, portraitPanel!!, controller, enabledSliders, listener!!)
        CollectionUtils.bindPanel(this, expandedPanel!!, controller, enabledSliders, listener!!)

        portraitContainer.addView(portraitPanel)
        expandedContainer.addView(expandedPanel)

        expandedPanel!!.panelShortcuts.apply {
            (layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    override fun withPanel(use: (panel: PanelView) -> Unit) {
        portraitPanel?.apply(use)
        expandedPanel?.apply(use)
    }

    fun expandPanel(expand: Boolean) {
        when (state) {
            PanelState.COLLAPSED -> {
                controller.closePanel()
                state = PanelState.EXPANDED
                if (expand) controller.show()
            }
            PanelState.EXPANDED -> state = PanelState.COLLAPSED
        }
    }

    override fun show() {
        if (!isOnScreen()) return

        val panel: PanelView
        val container: FrameLayout

        when (state) {
            PanelState.COLLAPSED -> {
                panel = portraitPanel!!
                container = portraitContainer
            }
            PanelState.EXPANDED -> {
                panel = expandedPanel!!
                container = expandedContainer
            }
        }

        WindowViewHelper.updateViewSafely(container, panel.windowParams, windowManager)
    }

    override fun refresh() {
        expandedPanel?.apply { blurEnabled = false }

        val preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        preferences.edit().putBoolean(context.getString(R.string.key_one_ui_3_blur_panel), false).apply()
    }

    override fun getLastTouchTime() = timestamp

    override fun destroy() {
        portraitPanel!!.onDetached()
        expandedPanel!!.onDetached()

        WindowViewHelper.removeViewSafely(portraitContainer, windowManager)
        WindowViewHelper.removeViewSafely(expandedContainer, windowManager)
    }

    override fun isOnScreen() = when (getVisibilityState()) {
        PanelVisibility.ANIMATING_ON_SCREEN, PanelVisibility.ON_SCREEN -> true
        else -> false
    }

    override fun getContainer() = when (state) {
        PanelState.COLLAPSED -> portraitContainer
        PanelState.EXPANDED -> expandedContainer
    }

    override fun getVisibilityState() = when (state) {
        PanelState.COLLAPSED -> portraitVisibility
        PanelState.EXPANDED -> expandedVisibility
    }
}
