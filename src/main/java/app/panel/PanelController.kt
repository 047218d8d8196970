/*
 * Builds and drives a floating volume and brightness panel, together with an edge handle, a
 * dimming overlay and an output chooser popup, all drawn as system windows. The init block creates
 * the panel through setOemType, registers listeners on several shared system monitors, and places
 * the handle from saved settings. Monitor events flow through those listeners into
 * requirePanel().withPanel calls that move sliders and redraw shortcut tiles. User slider and
 * shortcut actions flow the other way, into audio, brightness, ringer, torch and settings calls.
 * show, closePanel and setPanelState share the panel's visibility state and an auto-hide timer.
 * destroy undoes the registrations made in init.
 */
package app.panel

import android.bluetooth.BluetoothAdapter
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.panel.style.PanelStyleManager
import app.panel.style.ActionHelper
import app.panel.style.StreamTypes
import app.panel.style.StreamTypes.StreamType
import app.panel.view.PanelContract
import app.panel.view.PanelViewImpl
import app.panel.view.PanelController as DualPanelController
import app.system.monitor.AudioManagerMonitor
import app.system.monitor.BrightnessController
import app.system.monitor.DndMonitor
import app.system.monitor.MediaSessionTracker
import app.system.monitor.RingerMonitor
import app.system.monitor.RotationMonitor
import app.system.monitor.TorchMonitor
import app.ui.panel.wrapper.PanelView
import slider.control.ItemListener
import app.bluetooth.AttachStateListener
import app.bluetooth.OutsideTouchListener
import app.bluetooth.OverlayPopup
import app.bluetooth.ScanTimeoutRunnable
import com.evrelix.volumepanem.R as ChooserR
import com.evrelix.outputchooser.OpOutputChooserLayout
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.TransparentActivity
import com.evrelix.volumepanem.app.ui.permissions.AdbPermissionActivity
import com.evrelix.volumepanem.room.AppDatabase
import com.evrelix.volumepanem.service.MyAccessibilityService
import com.evrelix.volumepanem.service.ui.shortcuts.PanelShortcuts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.shortcut.CustomShortcutEntity
import app.shortcut.ShortcutItemEntity
import app.ui.settings.AdvancedSettingsFragment
import app.ui.settings.CustomizeFragment
import app.ui.settings.ThemePickerFragment
import app.appbar.ShortcutMigration
import es.dmoral.toasty.Toasty
import app.permission3.DeviceInfo
import app.common.CollectionUtils
import app.permission3.WindowViewHelper
import java.net.URISyntaxException
import java.util.LinkedList
import kotlin.math.ceil

/**
 * Owns one panel instance at a time plus the handle, overlay and chooser around it. The panel is
 * created during init, so any method that dereferences panel is only valid after construction has
 * finished, and none is valid after destroy has released the views.
 */
class PanelController(context: Context) {

    companion object {

        /**
         * Shared reference to the live controller. destroy resets it to null, so callers have to
         * check it before use.
         */
        @JvmField
        var instance: PanelController? = null

    }

    /**
     * Callback handed to the panel for close, per-stream tile taps and refresh requests. Refresh
     * only restarts the auto-hide timer.
     */
    interface PanelCallback {
        fun onClosePanel()
        fun onStreamTypeChanged(type: StreamType)
        fun onRefresh()
    }

    val context: Context
    val accessibilityService: MyAccessibilityService
    val windowManager: WindowManager

    /**
     * Current panel implementation. setOemType replaces it, and most methods here dereference it
     * with !!.
     */
    var panel: PanelContract? = null
    val ringerVolume: BrightnessController
    val streamVolume: AudioManagerMonitor
    val mediaSession: MediaSessionTracker
    val dndController: DndMonitor
    val ringerMode: RingerMonitor
    val screenOverlay: ScreenOverlay
    val edgeTab: EdgeTab
    @JvmField
    var oemType: PanelStyleManager.PanelStyle? = null
    val closeDialogReceiver: CloseDialogReceiver
    /**
     * Vertical panel position as a percentage of screen height. computePanelOffset uses it in
     * portrait only.
     */
    var panelOffsetPercent: Float = 0f
    /**
     * Set to true in init and read by show to decide whether a change in orientation must
     * invalidate the panel.
     */
    var orientationSensitive: Boolean = false
    /**
     * Last orientation seen by show. It is compared with the live configuration so that the panel
     * is only invalidated when the orientation really changes.
     */
    var landscape: Boolean = false
    /**
     * Expanded state that the panel is reset to on each show and after each hide animation.
     */
    var showAsExpanded: Boolean = false
    val dimColor: Int
    /**
     * Loaded from the dim-background setting. When true, show fades the overlay to dimColor and
     * init gives the overlay that colour.
     */
    var isTablet: Boolean = false
    /**
     * Output chooser popup. It is non-null only while one is open, because its dismiss listener
     * clears it, and shortcut type 21 builds a new one only when this is null.
     */
    var chooser: OverlayPopup? = null

    /**
     * Main-looper handler that owns the pending auto-hide callback.
     */
    val handler = Handler()
    /**
     * True between scheduleAutoHide and cancelAutoHide. It tracks the timer but is not read in
     * this class.
     */
    var autoHideArmed: Boolean = false
    /**
     * Auto-hide action. It is posted by scheduleAutoHide and removed by cancelAutoHide and
     * destroy.
     */
    var hideRunnable: Runnable = Runnable {
        closePanel()
    }
    /**
     * Auto-hide delay in milliseconds, read once from settings in init.
     */
    var autoHideDelay: Long = 0
    var hapticFeedback: Boolean = false

    val typeListener: PanelView.Listener
    val volumeListener: ItemListener
    val ringerListener: BrightnessController.BrightnessListener
    val dndListener: DndMonitor.DndListener
    val streamListener: AudioManagerMonitor.Listener
    val mediaListener: MediaSessionTracker.VolumeListener
    val volumeStyleCallback: PanelCallback
    val ringerModeListener: RingerMonitor.RingerListener
    val mediaSessionListener: RotationMonitor.RotationListener
    val chooserListener: ActionHelper.ActionCallback
    val shortcutClickListener: PanelShortcuts.ItemOrderChangeListener
    var accessibilityListener: MyAccessibilityService.OrientationListener
    val torchController: TorchMonitor
    val mediaController: RotationMonitor
    /**
     * Gates the one-time shortcut load in show. It is set to true again in init because
     * construction starts a fresh panel.
     */
    var firstShow = true


    init {

        this.context = context

        // Requires the accessibility service to be running. The controller uses it for orientation
        // events, global actions, beeps and the current slider type.
        accessibilityService = MyAccessibilityService.instance

        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        ringerVolume = BrightnessController.instance
        streamVolume = AudioManagerMonitor.instance
        // These three monitors are asserted non-null, so construction throws if any of them has
        // not been created yet.
        mediaSession = MediaSessionTracker.instance!!
        dndController = DndMonitor.instance!!
        ringerMode = RingerMonitor.instance!!

        screenOverlay = ScreenOverlay(context)

        edgeTab = EdgeTab(context, windowManager)

        closeDialogReceiver = CloseDialogReceiver(this)

        panelOffsetPercent = CustomizeFragment.getPanelVerticalPct(context)

        orientationSensitive = true
        landscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        showAsExpanded = CustomizeFragment.isShowPanelAsExpanded(context)

        dimColor = ContextCompat.getColor(context, R.color.background_dim_color)

        isTablet = AdvancedSettingsFragment.isDimBackground(context)

        autoHideDelay = CustomizeFragment.getPanelTimeout(context)
        hapticFeedback = CustomizeFragment.isShortcutTapVibrate(context)
        firstShow = true

        // Listeners

        typeListener = object : PanelView.Listener {
            // Moves the edge handle whenever the panel reports a new side.
            override fun onPositionChanged(side: Side) {
                updateEdge()
            }
        }

        // Turns slider progress into a target volume or brightness. maxValue comes from
        // onItemAdded, so a slider must be added before its changes are scaled correctly.
        volumeListener = object : ItemListener {
            // Maximum for the slider currently being dragged. It is set in onItemAdded.
            var maxValue = 0
            // Last value written, used to beep only on a real step change.
            var lastValue = 0
            // Cleared when the stream's permission check fails, so drags are ignored rather than
            // attempted.
            var canChange = true

            // Progress is 0 to 100. The target is handed to the brightness controller, the media
            // session or the audio manager, depending on the type's ordinal.
            override fun onItemChanged(progress: Int, fromUser: Boolean, type: StreamType) {
                // Without permission the slider moves visually but nothing is written and no beep
                // plays.
                if (!canChange) return
                accessibilityService.setCurrentSliderType(type)
                // Rounds up. For example, progress 50 with maxValue 15 gives 7.5, which becomes 8,
                // and progress 1 gives 0.15, which becomes 1. So any nonzero progress reaches at
                // least step 1 when maxValue is above 0.
                val value = ceil(progress.toFloat() / 100 * maxValue).toInt()
                when (type.ordinal) {
                    // Writing brightness can fail without the write-settings permission. In that
                    // case the panel closes and the permission screen opens, and an
                    // IllegalArgumentException is dropped.
                    4 -> try {
                        ringerVolume.setBrightness(value)
                    } catch (e: SecurityException) {
                        closePanel()
                        TransparentActivity.requestWriteSettings(context)
                    } catch (ignored: IllegalArgumentException) {
                    }
                    // Remote playback volume goes through the active media session, if there is
                    // one. Listeners are notified directly so the slider reflects the write.
                    6 -> {
                        val controller = mediaSession.activeController
                        controller?.setVolumeTo(value, 0)
                        mediaSession.notifyVolumeListeners()
                    }
                    else -> {
                        // Audio stream behind the stream type
                        val stream = when (type.ordinal) {
                            // Same ordinal-to-stream table as in onItemAdded and
                            // onStreamTypeChanged. All three must stay in step with the stream
                            // type order.
                            0 -> 3
                            1 -> 2
                            2 -> 5
                            3 -> 4
                            5 -> 1
                            7 -> 0
                            8 -> 6
                            else -> {
                                Exception("This should never happen")
                                3
                            }
                        }
                        // Setting some streams can throw a SecurityException while do-not-disturb
                        // is active. The panel then closes and the DND access screen opens.
                        try {
                            streamVolume.audioManager.setStreamVolume(stream, value, 0)
                        } catch (e: SecurityException) {
                            volumeStyleCallback.onClosePanel()
                            TransparentActivity.requestDndAccess(context)
                        }
                    }
                }
                // Beeps once for each step change. Dragging within one rounding step stays silent.
                if (lastValue != value) {
                    accessibilityService.playBeep()
                }
                lastValue = value
            }

            // Runs when a slider becomes active. It stops auto-hide while the user drags, checks
            // permission, and captures the maximum used for scaling.
            override fun onItemAdded(type: StreamType) {
                canChange = true
                cancelAutoHide()
                // canChange is reset first and then cleared here, so each new slider re-checks its
                // own permission.
                if (!StreamTypes.checkPermission(type, context)) {
                    canChange = false
                }
                // Takes the maximum from the brightness controller, the media session or the audio
                // manager, following the same ordinal split as onItemChanged.
                maxValue = when (type.ordinal) {
                    4 -> {
                        // Fades the overlay to colour 0 while brightness is adjusted, so the dim
                        // layer does not hide the real screen brightness.
                        screenOverlay.animateColor(0)
                        ringerVolume.maxBrightness
                    }
                    6 -> mediaSession.getMaxVolume()
                    else -> {
                        val stream = when (type.ordinal) {
                            0 -> 3
                            1 -> 2
                            2 -> 5
                            3 -> 4
                            5 -> 1
                            7 -> 0
                            8 -> 6
                            else -> {
                                Exception("This should never happen")
                                3
                            }
                        }
                        streamVolume.getMaxVolume(stream)
                    }
                }
            }

            // Restores the overlay colour after a brightness drag and restarts auto-hide now that
            // interaction has ended.
            override fun onItemRemoved(type: StreamType) {
                if (type == StreamType.BRIGHTNESS) {
                    screenOverlay.restoreColor()
                }
                scheduleAutoHide()
            }
        }

        // Keeps the brightness slider and the auto-brightness tile in sync with system changes.
        ringerListener = object : BrightnessController.BrightnessListener {
            override fun onModeChanged(mode: Int) {
                requirePanel().withPanel { it.updateShortcut(11, requireOemType()) }
                // A mode change also re-pushes the current brightness, since the value can differ
                // between modes.
                onBrightnessChanged(ringerVolume.brightness, ringerVolume.maxBrightness)
            }

            override fun onBrightnessChanged(value: Int, max: Int) {
                requirePanel().withPanel { it.setSliderProgress(value, max, StreamType.BRIGHTNESS) }
            }
        }

        // Redraws the DND tile when the monitor reports a change.
        dndListener = object : DndMonitor.DndListener {
            override fun onDndChanged(state: DndMonitor.DndChangedEvent) {
                requirePanel().withPanel { it.updateShortcut(10, requireOemType()) }
            }
        }

        // Called for system volume changes and by dispatchCurrentState. It updates the slider of
        // the matching type and the stream's mute tile.
        streamListener = object : AudioManagerMonitor.Listener {
            override fun onVolumeChanged(stream: Int, volume: Int, max: Int) {
                // Streams without a stream type are ignored, so no slider or tile is touched for
                // them.
                val type = StreamTypes.fromStreamType(stream)
                if (type != null) {
                    requirePanel().withPanel {
                        it.setSliderProgress(volume, max, type)
                        // Shortcut id of the mute toggle for this stream
                        it.updateShortcut(
                                when (stream) {
                                    0 -> 17
                                    1 -> 16
                                    2 -> 9
                                    3 -> 12
                                    4 -> 15
                                    5 -> 14
                                    else -> -1
                                },
                                requireOemType()
                        )
                    }
                }
            }
        }

        // Moves the cast slider when the session's remote volume changes.
        mediaListener = object : MediaSessionTracker.VolumeListener {
            override fun onVolumeChanged(volume: Int, max: Int) {
                requirePanel().withPanel { it.setSliderProgress(volume, max, StreamType.CAST) }
            }
        }

        // Panel callback. A tile tap on a slider header toggles that stream's mute or mode, then
        // restarts auto-hide.
        volumeStyleCallback = object : PanelCallback {
            override fun onClosePanel() {
                closePanel()
            }

            // Ordinal 4 toggles the brightness mode, ordinal 6 mutes or restores the media
            // session, and every other ordinal is mapped to an audio stream and muted through
            // toggleStreamMute.
            override fun onStreamTypeChanged(type: StreamType) {
                when (type.ordinal) {
                    4 -> try {
                        // Flips the mode between 0 and 1. A current mode of 1 gives 1 xor 1 = 0,
                        // and any other value is treated as 0 and gives 1.
                        ringerVolume.setBrightnessMode((if (ringerVolume.brightnessMode == 1) 1 else 0) xor 1)
                    } catch (e: SecurityException) {
                        onClosePanel()
                        TransparentActivity.requestWriteSettings(context)
                    }
                    6 -> {
                        // From SDK 23 the session volume is adjusted with a flag. Below SDK 23 a
                        // manual toggle is used instead.
                        if (Build.VERSION.SDK_INT >= 23) {
                            mediaSession.activeController?.adjustVolume(101, 0)
                        } else {
                            // Goes to 0 if the volume is above 0, otherwise to half the maximum.
                            // With a maximum of 15 this restores 7, because of integer division.
                            val volume = if (mediaSession.getCurrentVolume() > 0) 0 else mediaSession.getMaxVolume() / 2
                            mediaSession.activeController?.setVolumeTo(volume, 0)
                        }
                        // Session changes are not observed for local writes, so the slider is
                        // refreshed here by hand.
                        mediaSession.notifyVolumeListeners()
                    }
                    else -> {
                        val stream = when (type.ordinal) {
                            0 -> 3
                            1 -> 2
                            2 -> 5
                            3 -> 4
                            5 -> 1
                            7 -> 0
                            8 -> 6
                            else -> {
                                Exception("This should never happen")
                                3
                            }
                        }
                        toggleStreamMute(stream)
                    }
                }
                // Every tile tap keeps the panel open for the full delay again.
                scheduleAutoHide()
            }

            override fun onRefresh() {
                scheduleAutoHide()
            }
        }

        // Ringer changes affect several stream volumes, so every slider is re-pushed before the
        // ringer tile is redrawn.
        ringerModeListener = object : RingerMonitor.RingerListener {
            override fun onRingerModeChanged(event: RingerMonitor.RingerChangedEvent) {
                dispatchCurrentState()
                requirePanel().withPanel { it.updateShortcut(9, requireOemType()) }
            }
        }

        // Redraws the auto-rotate tile when the rotation setting changes.
        mediaSessionListener = object : RotationMonitor.RotationListener {
            override fun onRotationModeChanged(mode: RotationMonitor.RotationMode) {
                requirePanel().withPanel { it.updateShortcut(8, requireOemType()) }
            }
        }

        // Routes panel actions into the shortcut handler with fromUser false, so no haptic
        // feedback is played for them.
        chooserListener = object : ActionHelper.ActionCallback {
            override fun onAction(shortcut: CustomShortcutEntity) {
                shortcutClickListener.onItemChanged(shortcut, false)
            }
        }

        // Runs one shortcut by its type code. Some types act in place and return early. Others
        // close the panel and fall through to a shared activity launch at the end. Unknown codes
        // do nothing.
        shortcutClickListener = object : PanelShortcuts.ItemOrderChangeListener {
            override fun onItemChanged(shortcut: CustomShortcutEntity, fromUser: Boolean) {
                // Restarted first, so even a failed or ignored shortcut keeps the panel up for the
                // full delay.
                scheduleAutoHide()
                if (hapticFeedback && fromUser) {
                    requirePanel().getPanelView().panelShortcuts.performHapticFeedback(6)
                }
                val intent: Intent
                when (shortcut.shortcutType) {
                    // Runs only on SDK 28 and newer. The global action runs after the close
                    // animation, posted on the panel view through closePanel's runnable.
                    1 -> {
                        if (Build.VERSION.SDK_INT >= 28) {
                            closePanel(Runnable { accessibilityService.performGlobalAction(9) })
                        }
                        return
                    }
                    2 -> {
                        closePanel()
                        accessibilityService.performGlobalAction(7)
                        return
                    }
                    3 -> {
                        closePanel()
                        intent = Intent("android.settings.SETTINGS")
                    }
                    4 -> {
                        // A package without a launch intent shows an error toast and leaves the
                        // panel open.
                        val launchIntent = context.packageManager.getLaunchIntentForPackage(shortcut.packageName)
                        if (launchIntent == null) {
                            Toasty.error(context, R.string.error_message, Toast.LENGTH_SHORT, true).show()
                            return
                        }
                        closePanel()
                        intent = launchIntent
                    }
                    // The close animation starts and the global action runs at once, without
                    // waiting for the animation to end.
                    6 -> {
                        closePanel()
                        accessibilityService.performGlobalAction(8)
                        return
                    }
                    // Any exception from the torch is logged and shown as a toast. On success the
                    // torch tile is redrawn here, and the torch listener also redraws it.
                    7 -> {
                        try {
                            torchController.toggleTorch()
                        } catch (e: Exception) {
                            Log.e("VolumeStyles", "", e)
                            e.printStackTrace()
                            Toasty.error(context, R.string.error_message, Toast.LENGTH_SHORT, true).show()
                            return
                        }
                        requirePanel().withPanel { it.updateShortcut(7, requireOemType()) }
                        return
                    }
                    // A SecurityException is only acted on when the write-settings permission is
                    // really missing. Otherwise it is dropped and the panel stays open.
                    8 -> {
                        try {
                            mediaController.toggleAutoRotate()
                            requirePanel().withPanel { it.updateShortcut(8, requireOemType()) }
                            return
                        } catch (e: SecurityException) {
                            val settingsContext = context
                            // canWrite exists from SDK 23. Older releases use a runtime permission
                            // check for the same permission.
                            val cannotWrite = if (Build.VERSION.SDK_INT >= 23) {
                                !Settings.System.canWrite(settingsContext)
                            } else {
                                ContextCompat.checkSelfPermission(settingsContext, "android.permission.WRITE_SETTINGS") != 0
                            }
                            if (cannotWrite) {
                                TransparentActivity.requestWriteSettings(context)
                                closePanel()
                            }
                            return
                        }
                    }
                    9 -> {
                        // Cycles silent -> vibrate -> normal -> silent
                        val newMode = when (ringerMode.ringerMode) {
                            0 -> 1
                            2 -> 0
                            else -> 2
                        }
                        // The mode is written straight to the ringer monitor's audio manager. The
                        // ringer listener then redraws the sliders and the tile.
                        try {
                            ringerMode.audioManager.ringerMode = newMode
                            return
                        } catch (e: SecurityException) {
                            volumeStyleCallback.onClosePanel()
                            TransparentActivity.requestDndAccess(context)
                            return
                        }
                    }
                    10 -> {
                        // Below SDK 23 this tile does nothing.
                        if (Build.VERSION.SDK_INT >= 23) {
                            try {
                                dndController.toggleDnd()
                            } catch (e: SecurityException) {
                                volumeStyleCallback.onClosePanel()
                                TransparentActivity.requestDndAccess(context)
                            }
                        }
                        return
                    }
                    // Same 0/1 flip as the brightness header tap. The brightness listener redraws
                    // tile 11 when the mode changes.
                    11 -> {
                        try {
                            ringerVolume.setBrightnessMode((if (ringerVolume.brightnessMode == 1) 1 else 0) xor 1)
                        } catch (e: SecurityException) {
                            closePanel()
                            TransparentActivity.requestWriteSettings(context)
                        }
                        return
                    }
                    // Types 12 and 14 to 17 mute fixed streams through toggleStreamMute. The
                    // stream listener redraws their tiles from the dispatched volume.
                    12 -> {
                        toggleStreamMute(3)
                        return
                    }
                    14 -> {
                        toggleStreamMute(5)
                        return
                    }
                    15 -> {
                        toggleStreamMute(4)
                        return
                    }
                    16 -> {
                        toggleStreamMute(1)
                        return
                    }
                    17 -> {
                        toggleStreamMute(0)
                        return
                    }
                    18 -> {
                        closePanel()
                        intent = Intent("android.settings.SOUND_SETTINGS")
                    }
                    // Reopens this app's own main activity. It is asserted non-null, so a missing
                    // launch intent throws.
                    19 -> {
                        closePanel()
                        intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
                    }
                    // Custom intents are stored as URI strings. A parse failure leaves parsed
                    // null, which shows an error and keeps the panel open.
                    5, 20 -> {
                        val uri = shortcut.intentUri
                        var parsed: Intent? = null
                        try {
                            parsed = Intent.parseUri(uri, 4)
                        } catch (ignored: URISyntaxException) {
                        }
                        if (parsed == null) {
                            Toasty.error(context, R.string.error_message, Toast.LENGTH_SHORT, true).show()
                            return
                        }
                        closePanel()
                        intent = parsed
                    }
                    // The panel closes before the chooser is built, so the two do not overlap.
                    21 -> {
                        closePanel()
                        // An existing chooser is left untouched. A new one is built and shown only
                        // when none is open.
                        if (chooser == null) {
                            chooser = OverlayPopup(context, object : OverlayPopup.Listener {
                                // Clears the reference after dismissal so the next tap builds a
                                // fresh chooser.
                                override fun onDismissed() {
                                    chooser?.dismiss()
                                    chooser = null
                                }

                                override fun onError(e: Throwable) {}

                                // Going back from the chooser reopens the panel. show then hides
                                // the chooser.
                                override fun onBackPressed() {
                                    show()
                                }
                            })
                            chooser!!.eventListener = { }
                            val outputChooser = chooser!!
                            // Style values are read from the panel view, so the chooser matches
                            // the panel's background, accent colour and corner radius.
                            val panelView = panel!!.getPanelView()
                            val backgroundColor = panelView.panelBackgroundColorCached
                            // Black or white, whichever stands out on the panel background
                            val contrastColor = if (ColorUtils.calculateLuminance(backgroundColor) > 0.4) Color.BLACK else Color.WHITE
                            val sdkInt = Build.VERSION.SDK_INT
                            // Text is the contrast colour at 85% alpha. SDK 26 and newer use the
                            // float overload. The int path gives 255 × 0.85 = 216.75, which is cut
                            // to 216.
                            val textColor = if (sdkInt >= 26) {
                                Color.argb(0.85f, Color.red(contrastColor) / 255f, Color.green(contrastColor) / 255f, Color.blue(contrastColor) / 255f)
                            } else {
                                Color.argb((255 * 0.85f).toInt(), Color.red(contrastColor), Color.green(contrastColor), Color.blue(contrastColor))
                            }
                            // The chooser opens on the same side as the panel
                            val (position, offsetY) = when (panelView.panelPosition) {
                                // Side panels pass their computed vertical offset, so the chooser
                                // lines up with the panel. Other positions use offset 0.
                                Side.LEFT -> Pair(OverlayPopup.Position.LEFT, computePanelOffset())
                                Side.RIGHT -> Pair(OverlayPopup.Position.RIGHT, computePanelOffset())
                                Side.TOP -> Pair(OverlayPopup.Position.TOP, 0)
                                Side.BOTTOM -> Pair(OverlayPopup.Position.BOTTOM, 0)
                                Side.OTHER -> Pair(OverlayPopup.Position.CENTER, 0)
                            }
                            // Bundles the text, accent and background colours with the corner
                            // radius and elevation for the chooser.
                            val colors = OverlayPopup.Colors(
                                    textColor,
                                    panelView.panelAccentColorCached,
                                    backgroundColor,
                                    panelView._cornerRadius,
                                    context.resources.getDimension(R.dimen.elevation_volume_panel)
                            )
                            // Uses the overlay window type, the mapped position, x 0, the offset y
                            // and a copy of the panel's screen animator.
                            val placement = OverlayPopup.Placement(
                                    DeviceInfo.overlayWindowType(),
                                    position,
                                    0,
                                    offsetY,
                                    panelView.screenAnimator.copy()
                            )
                            val config = OverlayPopup.Config(colors, placement)
                            outputChooser.config = config
                            // Window gravity follows the chooser's position, one value for each of
                            // the five positions.
                            val gravity = when (config.placement.position) {
                                OverlayPopup.Position.LEFT -> 51
                                OverlayPopup.Position.TOP -> 49
                                OverlayPopup.Position.RIGHT -> 53
                                OverlayPopup.Position.BOTTOM -> 81
                                OverlayPopup.Position.CENTER -> 17
                            }
                            // The window parameters are stored on the popup before x, y and
                            // gravity are set. They are mutated in place and then used by addView
                            // below.
                            val params = WindowManager.LayoutParams(-2, -2, config.placement.windowType, 17105448, -3)
                            outputChooser.layoutParams = params
                            params.x = config.placement.x
                            params.y = config.placement.y
                            params.gravity = gravity
                            // The layout is inflated with no parent. The popup then keeps its
                            // container, card and chooser layout views for later updates.
                            val view = LayoutInflater.from(outputChooser.context).inflate(ChooserR.layout.output_chooser, null)
                            outputChooser.containerView = view as FrameLayout
                            // Attach-state and touch listeners bound to the popup are installed on
                            // the container.
                            outputChooser.containerView!!.addOnAttachStateChangeListener(AttachStateListener(outputChooser))
                            outputChooser.containerView!!.setOnTouchListener(OutsideTouchListener(outputChooser))
                            outputChooser.cardView = outputChooser.containerView!!.findViewById<CardView>(ChooserR.id.output_chooser_card)
                            outputChooser.chooserLayout = outputChooser.containerView!!.findViewById<OpOutputChooserLayout>(ChooserR.id.output_chooser)
                            outputChooser.chooserLayout!!.setCallback(outputChooser)
                            outputChooser.chooserLayout!!.setBackIconType(config.placement.position)
                            val outputTitle = ChooserR.string.output_title
                            outputChooser.chooserLayout!!.setTitle(outputTitle)
                            // Device discovery runs only when the popup has a device manager.
                            // Without one the chooser opens with no devices and no scan.
                            val deviceManager = outputChooser.deviceManager
                            if (deviceManager != null) {
                                outputChooser.devices = deviceManager.devices
                            }
                            if (deviceManager != null) {
                                val wifiDisabled = !outputChooser.wifiManager.isWifiEnabled
                                val bluetoothDisabled = !outputChooser.bluetoothState.enabled
                                // The empty state is shown only when both Wi-Fi and Bluetooth are
                                // off.
                                if (wifiDisabled && bluetoothDisabled) {
                                    outputChooser.chooserLayout!!.setEmptyState(outputChooser.createEmptyState(wifiDisabled, bluetoothDisabled))
                                }
                                // Schedules the scan timeout 5000 ms after opening, on the chooser
                                // layout's own handler.
                                outputChooser.chooserLayout!!.postDelayed(ScanTimeoutRunnable(outputChooser), 5000L)
                                outputChooser.scanCallback = outputChooser.ScanCallback()
                                val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
                                outputChooser.bluetoothAdapter = defaultAdapter
                                // The Bluetooth profile proxy is requested only when a default
                                // adapter exists and reports the state tested here.
                                if (defaultAdapter != null && defaultAdapter.state == 12) {
                                    outputChooser.bluetoothAdapter!!.getProfileProxy(outputChooser.context, outputChooser.profileListener, 1)
                                }
                            }
                            // Derives strong and faded variants from the text colour. The float
                            // overload replaces the alpha with 0.85 or 0.4, and the int path gives
                            // 216 and 102.
                            val chooserColors = config.colors
                            val baseColor = chooserColors.textColor
                            outputChooser.primaryColor = if (sdkInt >= 26) {
                                Color.argb(0.85f, Color.red(baseColor) / 255f, Color.green(baseColor) / 255f, Color.blue(baseColor) / 255f)
                            } else {
                                Color.argb((255 * 0.85f).toInt(), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor))
                            }
                            outputChooser.primaryColorFaded = if (sdkInt >= 26) {
                                Color.argb(0.4f, Color.red(baseColor) / 255f, Color.green(baseColor) / 255f, Color.blue(baseColor) / 255f)
                            } else {
                                Color.argb((255 * 0.4f).toInt(), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor))
                            }
                            outputChooser.secondaryColor = if (sdkInt >= 26) {
                                Color.argb(0.85f, Color.red(baseColor) / 255f, Color.green(baseColor) / 255f, Color.blue(baseColor) / 255f)
                            } else {
                                Color.argb((255 * 0.85f).toInt(), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor))
                            }
                            outputChooser.secondaryColorFaded = if (sdkInt >= 26) {
                                Color.argb(0.4f, Color.red(baseColor) / 255f, Color.green(baseColor) / 255f, Color.blue(baseColor) / 255f)
                            } else {
                                Color.argb((255 * 0.4f).toInt(), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor))
                            }
                            // The card takes the background colour and corner radius chosen for
                            // the panel.
                            outputChooser.cardView!!.setCardBackgroundColor(chooserColors.backgroundColor)
                            // Elevation only on a (nearly) opaque card
                            outputChooser.cardView!!.cardElevation = if (Color.alpha(chooserColors.backgroundColor) >= 235) chooserColors.elevation else 0.0f
                            outputChooser.cardView!!.radius = chooserColors.cornerRadius
                            outputChooser.chooserLayout!!.setTitleColor(outputChooser.secondaryColorFaded)
                            outputChooser.chooserLayout!!.setEmptyIconColor(outputChooser.primaryColorFaded)
                            outputChooser.chooserLayout!!.setEmptyTextColor(outputChooser.secondaryColorFaded)
                            outputChooser.chooserLayout!!.setBackKeyColor(outputChooser.primaryColor)
                            outputChooser.chooserLayout!!.setSelectedIconColor(chooserColors.accentColor)
                            // The chooser is refreshed before the window is added and made
                            // visible.
                            outputChooser.refresh(false)
                            outputChooser.windowManager.addView(outputChooser.containerView!!, outputChooser.layoutParams!!)
                            outputChooser.setVisible(true)
                        }
                        return
                    }
                    // Flips the secure setting named here. Writing it needs ADB-granted
                    // permission, so without that permission the panel closes and the permission
                    // activity opens with an explanatory extra.
                    22 -> {
                        if (CollectionUtils.hasAdbPermission(context)) {
                            val settingsContext = context
                            // A current value of 1 gives 0, and any other value, including a
                            // missing setting read as 0, gives 1.
                            val newValue = (if (CollectionUtils.getSecureInt(settingsContext, "odi_captions_enabled", 0) == 1) 1 else 0) xor 1
                            // Any exception from the write counts as failure and leads to the
                            // error toast below.
                            val success = try {
                                Settings.Secure.putInt(settingsContext.contentResolver, "odi_captions_enabled", newValue)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                false
                            }
                            if (success) {
                                requirePanel().withPanel { it.updateShortcut(22, requireOemType()) }
                                return
                            }
                            Toasty.error(context, R.string.error_message, Toast.LENGTH_SHORT, true).show()
                            return
                        }
                        closePanel()
                        val permissionIntent = Intent(context, AdbPermissionActivity::class.java)
                                .putExtra(
                                        "extra_permission_specific_info",
                                        context.getString(R.string.adb_permission_may_not_work_live_captions)
                                )
                        // The context here may not be an activity, so a new task flag is added for
                        // the launch.
                        permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        try {
                            context.startActivity(permissionIntent)
                        } catch (e: ActivityNotFoundException) {
                            Toasty.error(context, R.string.error_message, Toast.LENGTH_SHORT, true).show()
                        } catch (e: SecurityException) {
                            Toasty.error(context, R.string.error_message, Toast.LENGTH_SHORT, true).show()
                        }
                        return
                    }
                    else -> return
                }
                // Shared launch for the shortcut types that assigned intent. They have already
                // started closing the panel, and failures show a toast instead of crashing.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toasty.error(context, R.string.error_message, Toast.LENGTH_SHORT, true).show()
                } catch (e: SecurityException) {
                    Toasty.error(context, R.string.error_message, Toast.LENGTH_SHORT, true).show()
                }
            }
        }

        // On rotation the panel is shown or refreshed, re-laid out, and the handle is re-placed.
        accessibilityListener = object : MyAccessibilityService.OrientationListener {
            override fun onOrientationChanged(orientation: Int) {
                // If the panel is already on screen, show only restarts the timer and handles the
                // orientation change, then returns.
                requirePanel().show()
                requirePanel().withPanel { it.requestLayout() }
                updateInsets()
                refreshState()
                val panelView = requirePanel().getPanelView()
                // For these two styles the layout transition is removed for one frame and restored
                // by a post, so the rotation relayout happens without animation.
                if (requireOemType() == PanelStyleManager.PanelStyle.MIUI || requireOemType() == PanelStyleManager.PanelStyle.COLOR_OS_6) {
                    val layoutTransition = panelView.layoutTransition
                    panelView.layoutTransition = null
                    panelView.post { panelView.layoutTransition = layoutTransition }
                }
            }
        }

        // Both monitors come from shared getInstance calls. destroy clears their shared instances.
        torchController = TorchMonitor.getInstance(context.applicationContext)
        mediaController = RotationMonitor.getInstance(context.applicationContext)

        // The settings observer is registered only once across controllers. destroy unregisters it
        // when the last stream listener is gone.
        if (!streamVolume.observerRegistered) {
            streamVolume.observerRegistered = true
            streamVolume.context.contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, streamVolume.observer)
        }
        streamVolume.listeners.add(streamListener)
        ringerMode.addListener(ringerModeListener, false)
        mediaController.listeners.add(mediaSessionListener)
        torchController.listeners.add(object : TorchMonitor.Listener {
            override fun onTorchUnavailable(cameraId: String) {}
            override fun onTorchModeChanged(cameraId: String, enabled: Boolean) = requirePanel().withPanel { it.updateShortcut(7, requireOemType()) }
        })
        ringerVolume.listeners.add(ringerListener)
        mediaSession.volumeListeners.add(mediaListener)
        dndController.listeners.add(dndListener)
        firstShow = true

        // Must run before updateEdge, refreshState and updateInsets, because they dereference the
        // panel that setOemType creates.
        setOemType(ThemePickerFragment.loadSavedStyle(context))
        updateEdge()
        refreshState()
        updateInsets()
        // The handle stays transparent but keeps its width, so it can catch swipes without being
        // seen.
        edgeTab.color = Color.TRANSPARENT
        edgeTab.width = CustomizeFragment.getHandleWidth(context)
        // Colour 0 means the overlay does not dim when the dim setting is off.
        screenOverlay.dimColor = if (isTablet) dimColor else 0
        accessibilityService.orientationListeners.add(accessibilityListener)
        edgeTab.setShowHandle(CustomizeFragment.isSwipeToOpen(context))
        // Closes the panel on system close-dialogs broadcasts. destroy unregisters the receiver.
        context.registerReceiver(closeDialogReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))

    }

    /**
     * Mutes or restores one audio stream, then pushes the stream's new volume through the
     * dispatcher so the slider and tile update.
     */
    fun toggleStreamMute(stream: Int) {
        try {
            // From SDK 23 the audio manager toggles mute itself, except for streams 4, 0 and 6.
            // Those, and every stream on older releases, use the manual path below.
            if (Build.VERSION.SDK_INT >= 23 && stream != 4 && stream != 0 && stream != 6) {
                streamVolume.audioManager.adjustStreamVolume(stream, 101, 0)
            } else {
                // The voice call stream cannot go below 1
                val minVolume = if (stream != 0) 0 else 1
                // Volume above the minimum drops to the minimum, otherwise it goes to half the
                // maximum. For stream 0 at 3 the result is 1. At 1 with a maximum of 5, the result
                // is 5 / 2 = 2.
                val target = if (streamVolume.getVolume(stream, true) > minVolume) {
                    minVolume
                } else {
                    streamVolume.getMaxVolume(stream) / 2
                }
                // A zero target, for example half of a maximum of 1, falls back to the minimum.
                // For stream 0 that is 1.
                val volume = if (target != 0) target else minVolume
                streamVolume.audioManager.setStreamVolume(stream, volume, 0)
            }
            // Changes made by the audio manager are dispatched here directly, so the slider
            // updates even when no system callback follows.
            streamVolume.dispatchVolume(stream, streamVolume.getVolume(stream, true))
        } catch (e: SecurityException) {
            closePanel()
            TransparentActivity.requestDndAccess(context)
        }
    }

    /**
     * Destroys the old panel before building the new one, so only one panel exists. A null style
     * throws at the assertion. The new panel gets the action callback and is then inflated with
     * the style.
     */
    fun setOemType(oemType: PanelStyleManager.PanelStyle?) {
        panel?.destroy()
        this.oemType = oemType
        // Style 23 uses the alternative panel holder
        panel = if (this.oemType!!.ordinal != 23) {
            PanelViewImpl(context, this)
        } else {
            DualPanelController(context, this)
        }
        panel!!.setPanelCallback(chooserListener)
        panel!!.inflatePanel(this.oemType!!)
    }

    /**
     * Throws if no style has been set. In practice init sets one before any listener can fire.
     */
    fun requireOemType(): PanelStyleManager.PanelStyle {
        return oemType!!
    }

    /**
     * Changes the height of the panel's window in place. Nothing happens if the container has no
     * layout parameters yet.
     */
    fun setPanelHeight(height: Int) {
        val panel = panel!!
        val parentView = panel.getContainer()
        val params = parentView.layoutParams as WindowManager.LayoutParams?
        if (params != null) {
            params.height = height
            WindowViewHelper.updateViewSafely(parentView, params, windowManager)
        }
    }

    /**
     * Width counterpart of setPanelHeight. It changes nothing when the container has no
     * parameters.
     */
    fun setPanelWidth(width: Int) {
        val panel = panel!!
        val parent = panel.getContainer()
        val params = parent.layoutParams as WindowManager.LayoutParams?
        if (params != null) {
            params.width = width
            WindowViewHelper.updateViewSafely(parent, params, windowManager)
        }
    }

    /**
     * Returns the panel's top offset in pixels for side panels. Landscape centres the panel, and
     * portrait uses the saved percentage clamped to the screen.
     */
    fun computePanelOffset(): Int {

        val panel = panel!!
        val panelView = panel.getPanelView()

        // Zero measure specs are unspecified, so measuredHeight is the panel's natural height.
        panelView.measure(0, 0)

        val measuredHeight = panelView.measuredHeight

        val screenHeight = accessibilityService.deviceConfig.screenHeightPx
        val navBarH = CollectionUtils.getNavigationBarHeight(context)

        val offset: Int

        // Landscape centres the panel above the navigation bar. A screen height of 1080, a bar of
        // 0 and a panel of 600 give (1080 - 0 - 600) / 2 = 240.
        if (accessibilityService.deviceConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            offset = ((screenHeight - navBarH - measuredHeight) / 2).toInt()
        } else {
            // 30% of a screen height of 2000 gives 600.
            val percentValuePx = (panelOffsetPercent / 100 * screenHeight).toInt()
            // A negative percentage puts the panel at 0.
            if (percentValuePx >= 0) {
                // With a start of 600 and a panel of 1500, the end at 2100 would overflow a screen
                // of 2000. The offset becomes 2000 - 1500 - nav bar, which is 400 with a bar of
                // 100.
                offset = if (percentValuePx + measuredHeight > screenHeight) {
                    screenHeight - measuredHeight - navBarH
                } else percentValuePx
            } else offset = 0
        }

        return offset

    }

    /**
     * Sets the handle length from the panel's position type. Other ordinals leave the current
     * length unchanged.
     */
    fun refreshState() {

        val panelView = panel!!.getPanelView()

        // Position type 1 follows the panel's own size, 0 and 3 use the saved edge values
        when (panelView.panelPosType.ordinal) {
            1 -> {
                panelView.measure(0, 0)
                edgeTab.setHeightPx(panelView.measuredHeight)
            }

            0, 3 -> edgeTab.setHeight(CustomizeFragment.getHandleLength(context))
        }

    }

    /**
     * Side panels put the handle on their own edge. Top, bottom and other placements use the saved
     * handle position instead.
     */
    fun updateEdge() {

        val panel = panel!!
        val content = panel.getPanelView()
        val handlePosition: EdgeTab.HandlePosition
        val panelPosition = content.panelPosition

        when (panelPosition) {
            Side.LEFT -> handlePosition = EdgeTab.HandlePosition.LEFT
            Side.RIGHT -> handlePosition = EdgeTab.HandlePosition.RIGHT

            Side.TOP, Side.BOTTOM, Side.OTHER -> handlePosition = CustomizeFragment.getHandlePosition(context)
        }

        edgeTab.setSide(handlePosition)

    }

    /**
     * Vertical counterpart of refreshState. Type 1 aligns the handle with the panel's computed
     * offset, and 0 and 3 use the saved vertical position.
     */
    fun updateInsets() {

        val panelPosType = panel!!.getPanelView().panelPosType
        when (panelPosType.ordinal) {
            1 -> edgeTab.setOffsetPx(computePanelOffset())
            0, 3 -> edgeTab.setOffset(CustomizeFragment.getHandleVertPos(context))
        }

    }

    /**
     * Moves the panel toward ON_SCREEN or OFF_SCREEN. The panel is marked as animating, its window
     * is added if it is being shown, and the visibility animation starts. runnable and
     * onStateChanged run when the animation ends.
     */
    fun setPanelState(state: PanelState, runnable: Runnable?) {

        // A call that asks for the current state does nothing. A call made during an animation
        // still proceeds, because the animating states never equal a target.
        if (panel!!.getVisibilityState() === state) return
        System.currentTimeMillis()
        state.toString()
        // Only the two settled states are valid targets. Any other state throws.
        when (state) {

            PanelState.ON_SCREEN -> {
                val transitionState = PanelState.ANIMATING_ON_SCREEN
                panel!!.setVisibilityState(transitionState)
            }

            PanelState.OFF_SCREEN -> {
                val transitionState = PanelState.ANIMATING_OFF_SCREEN
                panel!!.setVisibilityState(transitionState)
            }

            else -> throw Exception("Unexpected state")
        }

        val panel = panel!!
        val panelContent = panel.getPanelView()
        val parentView = panel.getContainer()

        val panelPosition = panelContent.panelPosition
        // The window is added only when showing. The add is identical for every side, except that
        // top and bottom panels also get y reset to 0.
        when (panelPosition) {

            Side.LEFT, Side.RIGHT -> if (state == PanelState.ON_SCREEN) {
                panelContent.prepareShow()
                WindowViewHelper.addViewSafely(parentView, panelContent.windowParams, windowManager)
            }

            Side.TOP, Side.BOTTOM -> if (state == PanelState.ON_SCREEN) {
                panelContent.prepareShow()
                WindowViewHelper.addViewSafely(parentView, panelContent.windowParams, windowManager)

                // Read back after the add so the stored parameters are the ones the window manager
                // holds.
                val params = parentView.layoutParams as WindowManager.LayoutParams
                params.y = 0
                WindowViewHelper.updateViewSafely(parentView, params, windowManager)
            }

            Side.OTHER -> if (state == PanelState.ON_SCREEN) {
                panelContent.prepareShow()
                WindowViewHelper.addViewSafely(parentView, panelContent.windowParams, windowManager)
            }
        }

        // On hide, the window is removed only after the animation, and expansion is reset for the
        // next show. The caller's runnable runs before the panel is told the final state.
        panelContent.animatePanelVisibility(parentView, state, Runnable {
            System.currentTimeMillis()
            state.toString()
            if (state == PanelState.OFF_SCREEN) {
                panelContent.setExpanded(showAsExpanded, false)
                WindowViewHelper.removeViewSafely(parentView, windowManager)
            }
            if (runnable != null) runnable.run()
            panelContent.onStateChanged(state)
        })

    }

    /**
     * Starts hiding the panel and fades the overlay out. The overlay window is removed once its
     * fade ends, and runnable is posted on the panel view after the hide animation.
     */
    fun closePanel(runnable: Runnable? = null) {
        // Repeated close requests during the hide animation are ignored, so runnables are not
        // queued twice.
        if (panel!!.getVisibilityState() === PanelState.ANIMATING_OFF_SCREEN) return

        // Runs before the hide starts, so the service's slider type is updated as the panel
        // closes.
        accessibilityService.updateSliderType()
        val panelContent = panel!!.getPanelView()
        cancelAutoHide()
        // Posting, rather than running inline, lets the window removal finish before global
        // actions such as the screenshot path run.
        setPanelState(PanelState.OFF_SCREEN, Runnable {
            if (runnable != null) panelContent.post(runnable)
        })

        screenOverlay.animateColor(0, Runnable {
            WindowViewHelper.removeViewSafely(screenOverlay.view, screenOverlay.windowManager)
        })
    }

    /**
     * Stops the pending hide, for example while a slider is being dragged.
     */
    fun cancelAutoHide() {
        handler.removeCallbacks(hideRunnable)
        autoHideArmed = false
    }

    /**
     * Removes any pending hide first, so repeated calls extend the timer instead of stacking
     * hides.
     */
    fun scheduleAutoHide() {
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, autoHideDelay)
        autoHideArmed = true
    }

    /**
     * Releases everything init set up. After this the controller has no panel views, and the
     * shared instance is cleared.
     */
    fun destroy() {

        panel!!.destroy()

        chooser?.dismiss()

        // The receiver may already be unregistered. The resulting IllegalArgumentException is
        // ignored.
        try {
            context.unregisterReceiver(closeDialogReceiver)
        } catch (ignored: IllegalArgumentException) {}

        streamVolume.listeners.remove(streamListener)
        // Mirrors init. The observer goes away only when no other controller still listens, and
        // the flag is reset so a later init registers it again.
        if (streamVolume.listeners.size == 0) {
            streamVolume.observerRegistered = false
            streamVolume.context.contentResolver.unregisterContentObserver(streamVolume.observer)
        }
        ringerMode.removeListener(ringerModeListener)
        mediaController.listeners.remove(mediaSessionListener)
        ringerVolume.listeners.remove(ringerListener)
        mediaSession.volumeListeners.remove(mediaListener)
        dndController.listeners.remove(dndListener)
        handler.removeCallbacks(hideRunnable)

        // Clears the shared torch and rotation instances and detaches their callbacks and
        // observers. The camera path depends on the SDK level, as in the monitor.
        TorchMonitor.instance = null
        torchController.listeners.clear()
        if (Build.VERSION.SDK_INT >= 23) {
            torchController.cameraManager!!.unregisterTorchCallback(torchController.torchCallback)
        } else {
            torchController.legacyCamera?.stopPreview()
            torchController.legacyCamera?.release()
        }

        mediaController.observerRegistered = false
        mediaController.context.contentResolver.unregisterContentObserver(mediaController.rotationObserver)
        mediaController.listeners.clear()
        RotationMonitor.instance = null

        // The overlay window is removed only if it is still attached, since closePanel may have
        // removed it already.
        if (WindowViewHelper.isAttached(screenOverlay.view)) {
            WindowViewHelper.removeViewSafely(screenOverlay.view, screenOverlay.windowManager)
        }
        ScreenOverlay.instance = null

        edgeTab.remove()

        accessibilityService.orientationListeners.remove(accessibilityListener)

        instance = null
    }

    /**
     * Pushes current brightness, cast volume and each of seven stream volumes through the same
     * listeners that live changes use, so the sliders and tiles show real values.
     */
    fun dispatchCurrentState() {
        // Slider animation is off for the bulk update so the sliders jump to their values, and it
        // is switched back on afterwards.
        panel!!.withPanel { it.animateSliderProgressSets = false }
        ringerListener.onBrightnessChanged(ringerVolume.brightness, ringerVolume.maxBrightness)
        mediaListener.onVolumeChanged(mediaSession.getCurrentVolume(), mediaSession.getMaxVolume())
        for (stream in listOf(3, 2, 5, 4, 1, 0, 6)) {
            streamListener.onVolumeChanged(stream, streamVolume.getVolume(stream), streamVolume.getMaxVolume(stream))
        }
        panel!!.withPanel { it.animateSliderProgressSets = true }
    }

    /**
     * Loads the saved shortcuts once per controller, when first shown. The database read and
     * migration run off the main thread, and the panel is updated on the main thread.
     */
    fun loadShortcuts() {

        val shortcuts: LinkedList<ShortcutItemEntity> = LinkedList<ShortcutItemEntity>()

        GlobalScope.launch(Dispatchers.Main) {
            val database = AppDatabase.getInstance(context)
            // GlobalScope.async with no dispatcher runs on Dispatchers.Default, keeping database
            // work off the main thread.
            val loaded = GlobalScope.async {
                val entities = database.shortcutItemDao().getAll()
                ShortcutMigration.migrateShortcuts(context, entities)
            }.await()
            shortcuts.addAll(loaded)
            requirePanel().withPanel {
                it.setShortcuts(shortcuts)
                // Posted on the shortcut view so refreshState measures the panel after the
                // shortcuts are laid out, which matters for position type 1.
                it.panelShortcuts.post(Runnable { refreshState() })
            }
        }

    }

    /**
     * Throws if called before setOemType or after the panel is gone.
     */
    fun requirePanel(): PanelContract {
        return panel!!
    }

    /**
     * Shows the panel or refreshes it. The chooser is hidden and auto-hide restarted on every
     * call, but the overlay, slider order and show animation run only when the panel is off
     * screen.
     */
    fun show() {

        chooser?.hide(false)

        scheduleAutoHide()

        // The panel is invalidated only when orientation changed since the last show, and the
        // recorded orientation is updated.
        if (orientationSensitive) {
            val isLandscape: Boolean = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            if (landscape != isLandscape) {
                landscape = isLandscape
                panel!!.withPanel { it.invalidate() }
            }
        }

        if (panel!!.isOnScreen()) return
        // A RuntimeException from adding the overlay is dropped, so the panel still shows without
        // the dim layer.
        try {
            WindowViewHelper.addViewSafely(
                    screenOverlay.view,
                    WindowManager.LayoutParams(-1, -1, DeviceInfo.overlayWindowType(), 66328, -3),
                    screenOverlay.windowManager
            )
        } catch (ignored: RuntimeException) {}
        if (isTablet) {
            screenOverlay.animateColor(dimColor)
        }

        val panelContent = panel!!.getPanelView()
        // With system volume integration off, the panel shows its original slider order.
        if (!accessibilityService.isSystemVolumeEnabled) {
            panel!!.withPanel { it.types = it.originalTypes }
        } else {
            val requestedType = accessibilityService.currentSliderType
            // The requested type goes first, followed by the remaining original types
            if (!panelContent.types.contains(requestedType) || requestedType != panelContent.types[0]) {
                // The requested type is moved to the front and the rest keep their original order.
                // For example, original [A, B, C] with B requested becomes [B, A, C].
                if (requestedType != null) {
                    val types = LinkedList<StreamType>()
                    types.add(requestedType)
                    for (i in panel!!.getPanelView().originalTypes.indices) {
                        if (panel!!.getPanelView().originalTypes[i] === requestedType) continue
                        types.add(panel!!.getPanelView().originalTypes[i])
                    }
                    panel!!.withPanel { it.types = types }
                } else {
                    // With no requested type, the order goes back to the original only when it
                    // differs by length or by an item, so an unchanged list is not reset.
                    var updateNeeded = false
                    val currentTypes = panelContent.types
                    val originalTypes = panelContent.originalTypes
                    if (currentTypes.size != originalTypes.size) {
                        updateNeeded = true
                    } else {
                        for (i in currentTypes.indices) {
                            if (currentTypes[i] !== originalTypes[i]) {
                                updateNeeded = true
                            }
                        }
                    }
                    if (updateNeeded) {
                        panel!!.withPanel { it.types = it.originalTypes }
                    }
                }
            }
        }

        // Each show starts from the saved expanded state. Animation is off, so there is no visible
        // collapse.
        panel!!.getPanelView().setExpanded(showAsExpanded, false)

        panel!!.getPanelView().refreshLayout(true)

        // Called before the show animation so the sliders already hold current values when they
        // appear.
        dispatchCurrentState()

        setPanelState(PanelState.ON_SCREEN, null)

        // Shortcuts are loaded lazily on the first show, posted after the panel's first layout.
        if (firstShow) {
            firstShow = false
            panel!!.withPanel { it.post(Runnable { loadShortcuts() }) }
        }

    }

    /**
     * Screen edge or placement of the panel. It decides handle placement, chooser position and how
     * the window is added.
     */
    enum class Side {
        LEFT, RIGHT, TOP, BOTTOM, OTHER
    }

    /**
     * Panel visibility. setPanelState takes only the two settled values and marks the panel with
     * the matching animating value while the animation runs.
     */
    enum class PanelState {
        OFF_SCREEN, ON_SCREEN,
        ANIMATING_ON_SCREEN, ANIMATING_OFF_SCREEN
    }

    /**
     * Closes the panel when the system broadcasts a request to close dialogs. Other actions are
     * ignored.
     */
    class CloseDialogReceiver(private val panelController: PanelController) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            @Suppress("NON_EXHAUSTIVE_WHEN")
            when (intent?.action) {

                Intent.ACTION_CLOSE_SYSTEM_DIALOGS ->
                    panelController.closePanel()

            }
        }

    }

}
