/*
 * Runs the volume panel as an accessibility service. It intercepts the hardware volume keys, shows
 * and hides the overlay panel through PanelController, and applies each press to an audio stream,
 * the active media session or screen brightness, optionally with a beep. startService wires
 * process-wide singleton monitors (audio, media session, brightness, DND, ringer, volume) and
 * loads settings once per run, guarded by isInitialised; stopService tears them down and clears
 * the listener lists. The static isRunning flag and instance pointer let ServiceController start,
 * stop or restart the service from other components, with the start flags persisted in private
 * preferences. Window-change events keep currentPackage and the app filter current, so key events
 * in excluded apps or activities go to the system, and configuration readings decide whether the
 * service restarts or only notifies orientation listeners.
 */
package com.evrelix.volumepanem.service;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.ToneGenerator;
import android.util.Log;
import android.media.session.MediaController;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.TransparentActivity;
import com.evrelix.volumepanem.app.ui.permissions.PermissionActivity;

import app.permission3.PermissionUtils;
import app.permission2.ConfigurationChangeReceiver;
import app.permission2.DismissListener;
import app.permission2.PermissionRequestListener;
import app.panel.AppExclusionList;
import app.panel.HoldReleaseRunnable;
import app.panel.PanelController;
import app.panel.PressHoldDetector;
import app.media.capture.ScreenRecorder;
import app.system.monitor.AudioManagerMonitor;
import app.system.monitor.BrightnessController;
import app.system.monitor.DndMonitor;
import app.system.monitor.MediaSessionTracker;
import app.system.monitor.RingerMonitor;
import app.system.monitor.VolumeMonitor;
import app.panel.view.PanelContract;
import app.panel.style.StreamTypes;
import app.ui.panel.wrapper.PanelView;
import app.ui.base.BaseSlideActivity;
import app.ui.panel.ScreenCaptureChecker;
import app.ui.settings.AdvancedSettingsFragment;
import app.ui.settings.CustomizeFragment;
import app.ui.settings.ThemePickerFragment;
import app.slider.types.SliderTypes;
import app.appbar.LocaleUtils;
import app.appbar.PendingResultStore;
import kotlin.collections.ArraysKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import dev.shreyaspatil.MaterialDialog.MaterialDialog;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MyAccessibilityService extends AccessibilityService {
    /**
     * Single companion object; its methods read and write the static isRunning and instance fields
     * below.
     */
    public static final ServiceController companion = new ServiceController(null);
    /**
     * Shared by all instances: true between a successful startService and stopService. The event
     * and key handlers and updateDeviceConfig check it first, so anything arriving while stopped
     * is ignored.
     */
    public static boolean isRunning;
    /**
     * Set on connect, rebind or start command and cleared on unbind or destroy; ServiceController
     * returns false while it is null.
     */
    public static MyAccessibilityService instance;

    public AudioManagerMonitor audioMonitor;
    public PanelController overlayController;
    public BrightnessController volumeAdjuster;
    public DndMonitor deviceStateMonitor;
    public RingerMonitor settingsMonitor;
    public MediaSessionTracker mediaSessionMonitor;
    public BroadcastReceiver configChangeReceiver;
    public ToneGenerator toneGenerator;

    /**
     * Guards the one-time settings load and panel setup in startService; reset in stopService so
     * the next start reloads every setting.
     */
    public boolean isInitialised;
    /**
     * Counts volume presses since the panel was last off screen: a press while it is hidden or
     * sliding away resets it to 1, and each further press while shown increments it. onRelease
     * treats the value 1 as the press that only revealed the panel.
     */
    public int offScreenCount;

    /**
     * Slider the panel falls back to; startService sets it from the first enabled slider type.
     */
    public StreamTypes.StreamType defaultSliderType;
    /**
     * Both start as MEDIA until startService loads settings; currentSliderType is the one the
     * volume keys act on.
     */
    public StreamTypes.StreamType currentSliderType = defaultSliderType = StreamTypes.StreamType.MEDIA;

    /**
     * Auto-change main slider setting: when true the slider follows the audio mode, playback and
     * audio stream.
     */
    public boolean isSystemVolumeEnabled;
    /**
     * Holds the change-volume-on-first-click setting; when false the first press that reveals the
     * panel leaves the level alone.
     */
    public boolean lockScreenEnabled;
    public boolean beepEnabled;

    /**
     * Packages whose key events are not intercepted; starts empty so no package is excluded before
     * settings load.
     */
    public String[] excludedApps = new String[0];
    /**
     * Per-activity exclusion state, updated on window changes and read on every key event.
     */
    public final AppExclusionList appFilter = new AppExclusionList();

    /**
     * Chooses between the broadcast receiver (true) and onConfigurationChanged (false) for
     * configuration tracking.
     */
    public final boolean isAndroid11OrNewer = Build.VERSION.SDK_INT >= 30; // Build.VERSION_CODES.R
    /**
     * Wall-clock time of the last orientation change seen by updateDeviceConfig; System UI windows
     * within 1000 ms of it are ignored.
     */
    public long lastOrientationChangeTime;

    /**
     * Receives press, step and release callbacks from the key detector and turns them into panel
     * visibility changes and level adjustments.
     */
    public final PressHoldDetector.PressCallback volumeButtonListener = new PressHoldDetector.PressCallback() {
        @Override
        public void onStep(PressHoldDetector.Direction direction) {
            // Called on key release; re-arms the automatic hide that onPress cancelled.
            overlayController.scheduleAutoHide();
        }

        @Override
        public void onPress(PressHoldDetector.Direction direction) {
            // Read before show(), so the state tells whether this press is the one that brings the
            // panel on screen.
            PanelController.PanelState state = overlayController.getPanel().getVisibilityState();
            if (state == PanelController.PanelState.OFF_SCREEN || state == PanelController.PanelState.ANIMATING_OFF_SCREEN) {
                offScreenCount = 1;
            } else {
                offScreenCount++;
            }

            // The panel stays up with auto-hide cancelled for as long as the key is held.
            overlayController.show();
            overlayController.cancelAutoHide();
        }

        @Override
        public void onRelease(PressHoldDetector.Direction direction) {
            // No adjustment at all when the permission check for the current slider fails.
            if (!StreamTypes.checkPermission(currentSliderType, MyAccessibilityService.this)) {
                return;
            }
            boolean beepValid = true;

            // Worked example: with the first-click setting off, pressing volume up on a hidden
            // panel sets offScreenCount to 1 and returns here, so only the panel appears; a second
            // press makes it 2 and changes the level.
            if (!lockScreenEnabled && offScreenCount == 1) {
                return;
            }

            int streamType;
            boolean passToSystem = false;
            // Both lookups tolerate a missing controller or panel, so the level still changes
            // without updating the view.
            PanelContract panelContract = overlayController != null ? overlayController.getPanel() : null;
            PanelView panelView = panelContract != null ? panelContract.getPanelView() : null;
            int type;
            // Direction ordinal 0 raises and ordinal 1 lowers; any other direction changes nothing
            // and plays no beep.
            switch(direction.ordinal()) {
                case 0:
                    // Lets the panel view react to the key before the level changes.
                    if (panelView != null) panelView.onVolumeKeyPressed(direction);
                    type = currentSliderType.ordinal();
                    // Ordinal 4 goes to the brightness controller and ordinal 6 to the active
                    // media session; every other slider type maps to an AudioManager stream.
                    if (type != 4) {
                        if (type != 6) {
                            // Maps the slider ordinal to a platform stream constant with the same
                            // table playBeep uses; for example ordinal 0 maps to 3, the music
                            // stream, and ordinal 7 to 0, the voice call stream.
                            switch(currentSliderType.ordinal()) {
                                case 0:
                                    streamType = 3;
                                    break;
                                case 1:
                                    streamType = 2;
                                    break;
                                case 2:
                                    streamType = 5;
                                    break;
                                case 3:
                                    streamType = 4;
                                    break;
                                case 5:
                                    streamType = 1;
                                    break;
                                case 7:
                                    streamType = 0;
                                    break;
                                case 8:
                                    streamType = 6;
                                    break;
                                default:
                                    new Exception("This should never happen");
                                    streamType = 3;
                                    break;
                            }
                            try {
                                // Direction 1 raises the stream by one step; flags 0 ask the
                                // platform to show no volume UI of its own.
                                audioMonitor.audioManager.adjustStreamVolume(streamType, 1, 0);
                            } catch (SecurityException e) {
                                if (overlayController != null) overlayController.closePanel(null);
                                passToSystem = true;
                            }
                        } else {
                            MediaSessionTracker monitor = mediaSessionMonitor;
                            // With no active session only the listeners are notified, so the panel
                            // still refreshes its value.
                            MediaController controller = monitor.activeController;
                            if (controller != null) {
                                controller.adjustVolume(1, 0);
                            }
                            monitor.notifyVolumeListeners();
                        }
                    } else {
                        try {
                            // Brightness moves by brightnessSteps per press. A SecurityException
                            // closes the panel and opens the brightness permission screen.
                            volumeAdjuster.setBrightness(volumeAdjuster.getBrightness() + volumeAdjuster.brightnessSteps);
                            volumeAdjuster.notifyListeners();
                        } catch (SecurityException e) {
                            if (overlayController != null) {
                                overlayController.closePanel(null);
                                TransparentActivity.Companion.showBrightnessPermission(MyAccessibilityService.this);
                            } else {
                                TransparentActivity.Companion.showBrightnessPermission(MyAccessibilityService.this);
                            }
                        } catch (IllegalArgumentException e) {
                        }
                        // Brightness changes never beep.
                        beepValid = false;
                    }
                    break;
                case 1:
                    if (panelView != null) panelView.onVolumeKeyPressed(direction);
                    // Same dispatch as the raise branch, with direction -1 and brightness reduced
                    // by brightnessSteps.
                    type = currentSliderType.ordinal();
                    if (type != 4) {
                        if (type != 6) {
                            switch(currentSliderType.ordinal()) {
                                case 0:
                                    streamType = 3;
                                    break;
                                case 1:
                                    streamType = 2;
                                    break;
                                case 2:
                                    streamType = 5;
                                    break;
                                case 3:
                                    streamType = 4;
                                    break;
                                case 5:
                                    streamType = 1;
                                    break;
                                case 7:
                                    streamType = 0;
                                    break;
                                case 8:
                                    streamType = 6;
                                    break;
                                default:
                                    new Exception("This should never happen");
                                    streamType = 3;
                                    break;
                            }
                            try {
                                // Direction -1 lowers the stream by one step, again without
                                // platform UI.
                                audioMonitor.audioManager.adjustStreamVolume(streamType, -1, 0);
                            } catch (SecurityException e) {
                                if (overlayController != null) overlayController.closePanel(null);
                                passToSystem = true;
                            }
                        } else {
                            MediaSessionTracker monitor = mediaSessionMonitor;
                            MediaController controller = monitor.activeController;
                            int adjustDirection = -1;
                            if (controller != null) {
                                controller.adjustVolume(adjustDirection, 0);
                            }
                            monitor.notifyVolumeListeners();
                        }
                    } else {
                        try {
                            volumeAdjuster.setBrightness(volumeAdjuster.getBrightness()  - volumeAdjuster.brightnessSteps);
                            volumeAdjuster.notifyListeners();
                        } catch (SecurityException e) {
                            if (overlayController != null) {
                                overlayController.closePanel(null);
                                TransparentActivity.Companion.showBrightnessPermission(MyAccessibilityService.this);
                            } else {
                                TransparentActivity.Companion.showBrightnessPermission(MyAccessibilityService.this);
                            }
                        } catch (IllegalArgumentException e) {
                        }
                        beepValid = false;
                    }
                    break;
                default:
                    beepValid = false;
                    break;
            }
            // Runs after the switch, so the panel is already closed when the fallback activity
            // opens.
            if (passToSystem) {
                TransparentActivity.Companion.configureAndShow(MyAccessibilityService.this);
            }
            // playBeep still skips brightness, cast and a disabled beep setting on its own.
            if (beepValid) {
                MyAccessibilityService.this.playBeep();
            }
        }
    };

    /**
     * Switches to the cast slider whenever a media session becomes active and back to the default
     * when it ends, whether or not auto-change is enabled.
     */
    public final MediaSessionTracker.ActiveSessionListener castStateListener = new MediaSessionTracker.ActiveSessionListener() {
        @Override
        public void onActiveChanged(boolean z) {
            setCurrentSliderType(z ? StreamTypes.StreamType.CAST : defaultSliderType);
        }
    };

    /**
     * Re-resolves the slider on audio mode or playback changes, but only while auto-change is
     * enabled.
     */
    public final AudioManagerMonitor.AudioPlaybackListener audioPlaybackListener = new AudioManagerMonitor.AudioPlaybackListener() {
        @Override
        public void onAudioModeChanged(int mode) {
            if (!isSystemVolumeEnabled) return;
            updateSliderType();
        }

        @Override
        public void onPlaybackChanged() {
            if (!isSystemVolumeEnabled) return;
            updateSliderType();
        }
    };

    /**
     * Detector holding repeat timing and hold state; onKeyEvent drives it directly and it reports
     * back through volumeButtonListener.
     */
    public PressHoldDetector keyHandler = new PressHoldDetector(volumeButtonListener);
    /**
     * Copy-on-write lists let listeners join or leave while onAccessibilityEvent or
     * updateDeviceConfig iterates over them; stopService clears both.
     */
    public final CopyOnWriteArrayList<AppChangeListener> appChangeListeners = new CopyOnWriteArrayList<>();

    public final CopyOnWriteArrayList<OrientationListener> orientationListeners = new CopyOnWriteArrayList<>();

    /**
     * Mask 63 sets every bit, so all fields start at zero with a null locale. startService fills
     * it with readDeviceConfig without going through updateDeviceConfig, so the first reading
     * never triggers a restart.
     */
    public DeviceConfig deviceConfig = new DeviceConfig(0, 0, 0, 0, 0.0F, null, 63);
    /**
     * Package of the last foreground activity accepted by onAccessibilityEvent; empty until the
     * first window change.
     */
    public String currentPackage = "";

    /**
     * Static entry point that fills a config with this service's current screen metrics and
     * configuration.
     */
    public static final void fillDeviceConfig(MyAccessibilityService service, DeviceConfig deviceConfig, Configuration configuration) {
        service.readDeviceConfig(deviceConfig, configuration);
    }

    /**
     * Chooses the slider from live audio state when auto-change is on. A voice call type wins over
     * casting, casting wins over other streams, and an unknown stream falls back to the default;
     * with auto-change off the default is returned. Example: during a call with a cast session
     * active, the voice call type is returned.
     */
    public final StreamTypes.StreamType resolveSliderType() {
        boolean isCasting;
        StreamTypes.StreamType audioType;
        if (isSystemVolumeEnabled) {
            MediaSessionTracker monitor = mediaSessionMonitor;
            // Casting here means the tracker holds an active media controller.
            isCasting = monitor != null && monitor.activeController != null;

            // A missing monitor passes null to fromStreamType.
            Integer audioStream = audioMonitor != null ? audioMonitor.streamType : null;

            audioType = StreamTypes.fromStreamType(audioStream);
            if (audioType != StreamTypes.StreamType.VOICE_CALL && audioType != StreamTypes.StreamType.VOICE_CALL_BLUETOOTH) {
                if (isCasting) return StreamTypes.StreamType.CAST;
                return audioType != null ? audioType : defaultSliderType;
            }
        } else {
            audioType = defaultSliderType;
        }
        return audioType;
    }

    /**
     * Compares a fresh reading with the stored one, stores it, then restarts the service or
     * notifies orientation listeners. Rotation alone only notifies: portrait 1080x2400 to
     * landscape 2400x1080 changes orientation and size but causes no restart. A size change
     * without rotation, or any change in density, font scale or locale, restarts the service.
     */
    public final void updateDeviceConfig(DeviceConfig deviceConfig) {
        // Readings that arrive while stopped are dropped.
        if (!isRunning) return;

        boolean orientationChanged = false;
        if (this.deviceConfig.orientation != deviceConfig.orientation) {
            orientationChanged = true;
            // Stamped here so onAccessibilityEvent can skip System UI windows for the next second.
            lastOrientationChangeTime = System.currentTimeMillis();
        }

        boolean screenDimsChanged = false;
        if (this.deviceConfig.screenWidthPx != deviceConfig.screenWidthPx || this.deviceConfig.screenHeightPx != deviceConfig.screenHeightPx) {
            screenDimsChanged = true;
        }

        boolean requireRestart;
        DeviceConfig config = this.deviceConfig;
        // The locale comparison is null-safe through areEqual.
        if (config.densityDpi != deviceConfig.densityDpi || config.fontScale != deviceConfig.fontScale || !Intrinsics.areEqual(config.locale, deviceConfig.locale) || (screenDimsChanged && !orientationChanged)) {
            requireRestart = true;
        } else {
            requireRestart = false;
        }
        // Stored before the restart so the next reading is compared against these values.
        this.deviceConfig = deviceConfig;
        // restart does nothing when not running; otherwise it calls stop then start, which writes
        // start_on_boot back to true.
        if (requireRestart) companion.restart(this);
        if (orientationChanged) {
            // Listeners get the new orientation after any restart has finished.
            for (OrientationListener listener : orientationListeners) {
                listener.onOrientationChanged(this.deviceConfig.orientation);
            }
        }
    }

    /**
     * Width and height come from the system display metrics, not from the passed configuration;
     * the other four fields are copied from it.
     */
    public final void readDeviceConfig(MyAccessibilityService.DeviceConfig deviceConfig, Configuration configuration) {
        int screenWidthPx = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeightPx = Resources.getSystem().getDisplayMetrics().heightPixels;
        deviceConfig.screenWidthPx = screenWidthPx;
        deviceConfig.screenHeightPx = screenHeightPx;
        deviceConfig.orientation = configuration.orientation;
        deviceConfig.densityDpi = configuration.densityDpi;
        deviceConfig.fontScale = configuration.fontScale;
        deviceConfig.locale = configuration.locale;
    }

    /**
     * Sets only the current slider; the default is unchanged, so the next resolution may replace
     * this value.
     */
    public final void setCurrentSliderType(StreamTypes.StreamType currentSliderType) {
        this.currentSliderType = currentSliderType;
    }

    /**
     * Publishes this instance before the preference check, so ServiceController can start it later
     * even when it does not start now.
     */
    public final void startIfEnabledOnBoot() {
        instance = this;
        SharedPreferences pref = getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE);
        // Starts only when ServiceController.start left start_on_boot true; an absent key reads as
        // false and keeps the service idle.
        if (!pref.getBoolean("start_on_boot", false)) return;
        startService();
    }

    /**
     * Sets both the default and the current slider, then re-resolves from audio state when
     * auto-change is on and the audio monitor exists.
     */
    public final void setDefaultSliderType(StreamTypes.StreamType sliderType) {
        defaultSliderType = sliderType;
        currentSliderType = sliderType;
        if (this.audioMonitor != null && this.isSystemVolumeEnabled) updateSliderType();
    }

    /**
     * Plays a short beep on the stream that matches the current slider when the beep setting is
     * on; brightness and cast produce no tone.
     */
    public final void playBeep() {
        if (!beepEnabled) return;
        StreamTypes.StreamType sliderType = currentSliderType;
        if (sliderType == StreamTypes.StreamType.BRIGHTNESS || sliderType == StreamTypes.StreamType.CAST) return;

        // Map the slider type to an audio stream for the tone
        int type;
        switch(sliderType.ordinal()) {
            case 0:
                type = 3;
                break;
            case 1:
                type = 2;
                break;
            case 2:
                type = 5;
                break;
            case 3:
                type = 4;
                break;
            case 5:
                type = 1;
                break;
            case 7:
                type = 0;
                break;
            case 8:
                type = 6;
                break;
            default:
                new Exception("This should never happen");
                type = 3;
                break;
        }
        // The earlier tone's generator is released before a new one is made.
        if (toneGenerator != null) toneGenerator.release();
        try {
            // Volume 100 is the ToneGenerator maximum. The constructor can throw RuntimeException
            // when the platform cannot create a generator, and then no beep plays.
            ToneGenerator t = new ToneGenerator(type, 100);
            t.startTone(ToneGenerator.TONE_PROP_BEEP);
            toneGenerator = t;
        } catch (RuntimeException e) { }
    }

    /**
     * Brings the service up. The should-run flag is written before the isRunning guard, so a call
     * while running still records it. Shared monitors are created lazily as process-wide
     * singletons and reused, listeners are attached to them, and settings and the panel controller
     * load only on the first start since the last stop.
     */
    public final void startService() {
        getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("should_service_be_running_accessibility", true).apply();
        if (isRunning) return;
        // Applied before the panel controller is created further down.
        LocaleUtils.applyStoredLocale(this);
        isRunning = true;
        getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("has_ever_started_vs_service", true).apply();

        if (BrightnessController.instance == null) BrightnessController.instance = new BrightnessController(getApplicationContext(), null);

        BrightnessController volumeAdjuster = BrightnessController.instance;
        volumeAdjuster.manualMode = AdvancedSettingsFragment.Companion.isAllowChangingAutoBrightness(this);
        this.volumeAdjuster = volumeAdjuster;

        if (AudioManagerMonitor.instance == null) AudioManagerMonitor.instance = new AudioManagerMonitor(getApplicationContext());

        AudioManagerMonitor monitor = AudioManagerMonitor.instance;
        // Marks this service as owner of the shared instance, so stopService clears the singleton.
        monitor.ownsInstance = true;
        audioMonitor = monitor;

        // Playback callbacks need API 26. The platform callback is registered once however many
        // listeners are added, and playbackRegistered records that.
        if (Build.VERSION.SDK_INT >= 26) {
            AudioManagerMonitor.AudioPlaybackListener listener = audioPlaybackListener;
            if (!monitor.playbackRegistered) {
                monitor.playbackRegistered = true;
                monitor.audioManager.registerAudioPlaybackCallback(monitor.playbackCallback, null);
            }

            monitor.playbackListeners.add(listener);
        }

        if (MediaSessionTracker.instance == null) MediaSessionTracker.instance = new MediaSessionTracker(getApplicationContext());

        MediaSessionTracker mediaSessionMonitor = MediaSessionTracker.instance;
        this.mediaSessionMonitor = mediaSessionMonitor;
        MediaSessionTracker.ActiveSessionListener sessionListener = castStateListener;

        mediaSessionMonitor.activeListeners.add(sessionListener);

        if (DndMonitor.instance == null) DndMonitor.instance = new DndMonitor(getApplicationContext());
        this.deviceStateMonitor = DndMonitor.instance;

        if (RingerMonitor.instance == null) RingerMonitor.instance = new RingerMonitor(getApplicationContext());
        this.settingsMonitor = RingerMonitor.instance;
        // Registers the volume receiver that stopService later unregisters.
        VolumeMonitor.VolumeMonitorRegistrar.register(getApplicationContext());
        if (!this.isInitialised) {
            this.isInitialised = true;
            // The exclusion list and slider settings are read here, once per run.
            this.excludedApps = CustomizeFragment.Companion.getAppBlacklist(this);
            List<StreamTypes.StreamType> types = SliderTypes.loadEnabledSliderTypes(this);

            StreamTypes.StreamType sliderType;
            // An empty list falls back to MEDIA.
            if (!types.isEmpty()) {
                sliderType = types.get(0);
            } else {
                new RuntimeException("No enabled slider types found. This should not happen.");
                sliderType = StreamTypes.StreamType.MEDIA;
            }
            // Runs before the auto-change flag is read, so it re-resolves only if the flag is
            // still true from an earlier run; the updateSliderType call below covers the freshly
            // read value.
            this.setDefaultSliderType(sliderType);
            PressHoldDetector keyHandler = this.keyHandler;
            keyHandler.repeatDelay = AdvancedSettingsFragment.Companion.getVolumeKeyRepeatDelay(this);
            keyHandler.initialDelay = AdvancedSettingsFragment.Companion.getVolumeKeyInitialDelay(this);
            // The hide-panel-for-screenshot setting goes into the detector's visible field, which
            // changes volume-down handling in onKeyEvent.
            keyHandler.visible = AdvancedSettingsFragment.Companion.isHidePanelTakingScreenshot(this);
            this.isSystemVolumeEnabled = CustomizeFragment.Companion.isAutoChangeMainSlider(this);
            this.updateSliderType();
            this.lockScreenEnabled = AdvancedSettingsFragment.Companion.isChangeVolumeOnFirstClick(this);
            boolean beepEnabled = AdvancedSettingsFragment.Companion.isSoundOnVolumeChange(this);
            this.beepEnabled = beepEnabled;
            // Turning the beep off releases any generator left over from an earlier run.
            if (!beepEnabled) {
                ToneGenerator generator = this.toneGenerator;
                if (generator != null) generator.release();
                this.toneGenerator = null;
            }

            // A failure reading the configuration is logged, and the previous values stay in
            // place.
            try {
                this.readDeviceConfig(this.deviceConfig, this.getApplicationContext().getResources().getConfiguration());
            } catch (Exception e) {
                Log.e("VolumeStyles", "", e);
            }

            // The panel controller is a singleton created with this service and destroyed in
            // stopService.
            if (PanelController.instance == null) PanelController.instance = new PanelController(this);
            this.overlayController = PanelController.instance;
            // From API 30 configuration changes arrive through this receiver and
            // onConfigurationChanged ignores them; the receiver is created once and kept for later
            // runs.
            if (this.isAndroid11OrNewer) {
                if (this.configChangeReceiver == null) this.configChangeReceiver = new ConfigurationChangeReceiver(this);

                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.CONFIGURATION_CHANGED");
                this.registerReceiver(this.configChangeReceiver, filter);
            }
        }

        // Tells other components the service is running; stopService sends the same action with
        // false.
        this.sendBroadcast(new Intent("ssb_service_changed").putExtra("extra_boolean", true));
    }

    /**
     * Tears down everything startService wired. The whole body runs in one try block: an exception
     * at any step is logged, and the remaining steps, including clearing isRunning and the final
     * broadcast, are skipped.
     */
    public final void stopService() {
        try {
            Context context = getApplicationContext();

            PanelController panelController = overlayController;
            if (panelController != null) panelController.destroy();

            // remove listeners
            if (Build.VERSION.SDK_INT >= 26) {
                // The platform playback callback is unregistered only when no listener is left.
                if (this.audioMonitor != null) {
                    AudioManagerMonitor monitor = this.audioMonitor;
                    monitor.playbackListeners.remove(audioPlaybackListener);
                    if (monitor.playbackListeners.size() == 0) {
                        monitor.playbackRegistered = false;
                        monitor.audioManager.unregisterAudioPlaybackCallback(monitor.playbackCallback);
                    }
                }
            }

            if (mediaSessionMonitor != null) {
                MediaSessionTracker mediaSessionTracker = mediaSessionMonitor;
                mediaSessionTracker.activeListeners.remove(castStateListener);
            }

            // Unregistered only on API 30 and up, matching where it was registered.
            if (isAndroid11OrNewer) if (configChangeReceiver != null) unregisterReceiver(configChangeReceiver);

            BrightnessController brightnessController = volumeAdjuster;
            if (brightnessController != null) {
                brightnessController.listeners.clear();
                BrightnessController.instance = null;
            }

            // Drops the singleton only when this service owns it, then unregisters its content
            // observer and playback callback.
            if (audioMonitor != null) {
                AudioManagerMonitor monitor = audioMonitor;
                if (monitor.ownsInstance) AudioManagerMonitor.instance = null;
                monitor.observerRegistered = false;
                monitor.context.getContentResolver().unregisterContentObserver(monitor.observer);

                if (Build.VERSION.SDK_INT >= 26) {
                    monitor.playbackRegistered = false;
                    monitor.audioManager.unregisterAudioPlaybackCallback(monitor.playbackCallback);
                }
            }

            // Stops the media session tracker; only the cast listener was removed above, and the
            // instance field is not cleared here.
            if (mediaSessionMonitor != null) mediaSessionMonitor.stop();

            // remove local observers
            if (deviceStateMonitor != null) {
                deviceStateMonitor.listeners.clear();
                DndMonitor.instance = null;
            }
            if (settingsMonitor != null) {
                settingsMonitor.listeners.clear();
                RingerMonitor.instance = null;
            }

            // remove static observers
            if (DndMonitor.instance != null) {
                // Covers a DND singleton still present when this service held no reference to it.
                DndMonitor dndMonitor = DndMonitor.instance;
                dndMonitor.listeners.clear();
                DndMonitor.instance = null;
            }

            if (ScreenRecorder.instance != null) ScreenRecorder.instance.release();

            // remove Volume Monitor
            if (context != null) {
                // Gets the volume monitor, creating one if needed, to mark it unregistered and
                // drop its receiver. Unregistering a receiver that was never registered throws
                // IllegalArgumentException, which is printed and ignored.
                if (VolumeMonitor.instance == null) VolumeMonitor.instance = new VolumeMonitor();
                VolumeMonitor volumeMonitor = VolumeMonitor.instance;
                volumeMonitor.registered = false;

                try {
                    context.unregisterReceiver(volumeMonitor.receiver);
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
            }

            // Cancels any pending delayed volume-down handling and any repeat in the key detector.
            PressHoldDetector keyHandler = this.keyHandler;
            keyHandler.scheduled = false;
            keyHandler.handler.removeCallbacks(keyHandler.downRunnable);
            keyHandler.cancel();

            // beep
            if (toneGenerator != null) {
                toneGenerator.release();
            }
            // Reset near the end so the next startService reloads settings and rewires listeners.
            isInitialised = false;
            isRunning = false;
            appChangeListeners.clear();
            orientationListeners.clear();
            sendBroadcast(new Intent("ssb_service_changed").putExtra("extra_boolean", false));

        } catch (Exception e) {
            Log.e("VolumeStyles", "", e);
        }
    }

    /**
     * The current slider follows resolveSliderType and falls back to the default when it returns
     * null.
     */
    public final void updateSliderType() {
        StreamTypes.StreamType type = resolveSliderType();
        currentSliderType = type != null ? type : defaultSliderType;
    }

    /**
     * Tracks the foreground activity. Only window state change events (type 32) are handled.
     * Windows whose class is not a declared activity of their package are skipped, so they never
     * replace currentPackage. Each accepted change updates the app filter and tells listeners
     * whether the package is excluded.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (!isRunning) return;
        if (event.getEventType() == 32) {
            CharSequence packageSequence = event.getPackageName();

            if (packageSequence != null) {
                String pkgName = packageSequence.toString();
                if (pkgName == null) return;

                // Ignore System UI windows shortly after an orientation change
                if (System.currentTimeMillis() - lastOrientationChangeTime >= 1000 || !StringsKt.contains(pkgName, "com.android.systemui", false)) {
                    // Example: a System UI window 400 ms after a rotation is dropped, while the
                    // same window 1500 ms after it passes.
                    CharSequence classSequence = event.getClassName();
                    if (classSequence != null) {
                        try {
                            // NameNotFoundException means the class is not a declared activity of
                            // the package, and the event is dropped.
                            getPackageManager().getActivityInfo(new ComponentName(pkgName, event.getClassName().toString()), 128);
                        } catch (PackageManager.NameNotFoundException e) {
                            return;
                        }
                        AppExclusionList filter = appFilter;
                        // enabled is true when the package is in the filter's package set; keys
                        // are not intercepted while it holds.
                        filter.enabled = filter.snapchatPackages.contains(pkgName);

                        filter = appFilter;
                        String className = classSequence.toString();

                        // A class name containing camera, in any case, counts as excluded;
                        // otherwise the filter's excluded activities decide.
                        if (StringsKt.contains(className, "camera", true)) {
                            filter.pending = true;
                        } else {
                            filter.pending = filter.excludedActivities.contains(className);
                        }
                        currentPackage = pkgName;

                        Iterator<AppChangeListener> iterator = appChangeListeners.iterator();

                        while (iterator.hasNext()) {
                            AppChangeListener listener = iterator.next();
                            // isExcluded tells listeners whether the package is in the user's
                            // exclusion list.
                            listener.onForegroundAppChanged(pkgName, ArraysKt.contains(this.excludedApps, (Object) pkgName));
                        }
                    }
                }
            }
        }
    }

    /**
     * Decides per key whether the service consumes it. Returning false lets the system handle the
     * key: this happens when stopped, in an excluded app or filtered activity, or for any key
     * other than volume up (24) and volume down (25). Consumed volume keys drive the press-hold
     * detector.
     */
    @Override
    public boolean onKeyEvent(KeyEvent keyEvent) {
        if (!isRunning) return false;

        // User-excluded packages keep the normal system volume behaviour.
        if (ArraysKt.contains(this.excludedApps, (Object) this.currentPackage)) return false;
        boolean excluded = this.appFilter.enabled || this.appFilter.pending;
        if (excluded) return false;

        PanelController controller = PanelController.instance;
        boolean panelShown = false;
        if (controller != null) {
            PanelContract panel = controller.getPanel();
            if (panel != null) {
                if (panel.isOnScreen()) panelShown = true;
            }
        }
        // Track the active stream from the audio mode while the panel is hidden
        if (this.isSystemVolumeEnabled && !panelShown) {
            // Mode 1 (ringtone) selects the ring stream 2. Modes 2 and 3 (call and communication)
            // select 6 when Bluetooth SCO is on, else voice call 0. Any other mode selects music 3
            // while music plays and -1 otherwise.
            AudioManagerMonitor monitor = this.audioMonitor;
            if (monitor != null) {
                int audioMode = monitor.audioManager.getMode();

                int streamType;
                if (audioMode != 1) {
                    if (audioMode != 2) {
                        if (audioMode != 3) {
                            if (monitor.audioManager.isMusicActive()) {
                                monitor.updateStreamType(3);
                            } else {
                                monitor.updateStreamType(-1);
                            }
                        } else {
                            streamType = monitor.audioManager.isBluetoothScoOn() ? 6 : 0;
                            monitor.updateStreamType(streamType);
                        }
                    } else {
                        streamType = monitor.audioManager.isBluetoothScoOn() ? 6 : 0;
                        monitor.updateStreamType(streamType);
                    }
                } else {
                    monitor.updateStreamType(2);
                }
            }
        }
        // Action 0 is key down and 1 is key up; other actions are consumed without effect.
        PressHoldDetector detector = this.keyHandler;

        switch(keyEvent.getKeyCode()) {
            case 24: {
                int action = keyEvent.getAction();
                if (action != 0) {
                    if (action != 1) return true;
                    // Key up clears the hold time, re-arms auto-hide through onStep and stops
                    // repeating.
                    detector.holdStartTime = 0L;
                    detector.listener.onStep(PressHoldDetector.Direction.UP);
                    detector.cancel();
                    return true;
                }
                // Key down shows the panel at once and starts repeating from the event's down
                // time.
                detector.holdStartTime = keyEvent.getDownTime();
                detector.listener.onPress(PressHoldDetector.Direction.UP);
                detector.start(PressHoldDetector.Direction.UP);
                return true;
            }
            case 25: {
                int action = keyEvent.getAction();
                if (action != 0) {
                    if (action != 1) return true;
                    // scheduled is set when volume down was pressed with the panel hidden; the
                    // release then runs HoldReleaseRunnable.
                    if (detector.scheduled) {
                        Runnable hold = (Runnable)(new HoldReleaseRunnable(detector));
                        // With visible set and a hold longer than 500 ms, the release work waits
                        // 300 ms. Example: with down time 1000 and event time 1700, 1000 < 1200,
                        // so it is delayed; with event time 1300 it runs at once.
                        if (detector.visible && keyEvent.getDownTime() < keyEvent.getEventTime() - (long)500) {
                            (new Handler()).postDelayed(hold, 300L);
                        } else {
                            hold.run();
                        }
                    }

                    detector.holdStartTime = 0L;
                    detector.listener.onStep(PressHoldDetector.Direction.DOWN);
                    detector.cancel();
                    return true;
                }

                detector.holdStartTime = keyEvent.getDownTime();
                // A volume-down press with the panel hidden does not show it yet. It marks the
                // press scheduled and, when visible is false, posts downRunnable after 300 ms; the
                // release branch above completes the handling.
                if (!PanelController.instance.getPanel().isOnScreen()) {
                    detector.canRepeat = true;
                    detector.scheduled = true;
                    if (!detector.visible) {
                        detector.handler.postDelayed(detector.downRunnable, (long)300);
                    }
                    return true;
                }

                // With the panel already shown, volume down behaves like volume up.
                detector.listener.onPress(PressHoldDetector.Direction.DOWN);
                detector.start(PressHoldDetector.Direction.DOWN);
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Below API 30 configuration changes arrive here; the fresh reading goes through
     * updateDeviceConfig, which may restart the service.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (this.isAndroid11OrNewer) return;

        DeviceConfig deviceConfig = new DeviceConfig();
        readDeviceConfig(deviceConfig, configuration);
        updateDeviceConfig(deviceConfig);
    }

    /**
     * Starts the service if enabled, then returns the user to the screens recorded before they
     * left to grant accessibility access. This happens only within 20 seconds of leaving; older
     * attempts are ignored.
     */
    @Override
    public void onServiceConnected() {
        startIfEnabledOnBoot();
        PendingResultStore permissionGrantState = PendingResultStore.INSTANCE;
        PendingResultStore.PermissionType permissionType = PendingResultStore.PermissionType.ACCESSIBILITY_SVC;

        PendingResultStore.PermissionGrantData accessibilityData = PendingResultStore.accessibilityGrant;
        if (accessibilityData.isUserTryingToGrant && (System.currentTimeMillis() - accessibilityData.timeStarted) < (long)20000) {
            int index = 0;
            Intent[] intents = accessibilityData.returnIntents;

            // Only the first intent gets 32768 (FLAG_ACTIVITY_CLEAR_TASK), so the task is rebuilt
            // from it; every intent gets 268435456 (FLAG_ACTIVITY_NEW_TASK), which is required
            // when starting activities from a service.
            for (Intent intent : intents) {
                if (index == 0) {
                    intent.addFlags(32768);
                }
                intent.addFlags(268435456);
                index = index + 1;
            }
            startActivities(accessibilityData.returnIntents);
            // Resetting the grant state keeps the same intents from launching again on a later
            // connection.
            PendingResultStore.accessibilityGrant = permissionGrantState.createDefaultGrant();
        }
    }

    @Override
    public void onRebind(Intent intent) {
        startIfEnabledOnBoot();
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startIfEnabledOnBoot();

        return START_STICKY;
    }

    /**
     * Stops the service and clears the instance, so ServiceController calls return false until the
     * service reconnects.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        stopService();
        instance = null;

        return super.onUnbind(intent);
    }

    @Override
    public void onInterrupt() { }

    /**
     * Same teardown as onUnbind.
     */
    @Override
    public void onDestroy() {
        stopService();
        instance = null;
    }

    /**
     * Snapshot of screen size, orientation, density, font scale and locale that updateDeviceConfig
     * compares; equals and hashCode use all six fields.
     */
    public static final class DeviceConfig {
        public int screenWidthPx;
        public int screenHeightPx;
        public int orientation;
        public int densityDpi;
        public float fontScale;
        public Locale locale;

        /**
         * Mask 63 sets all six bits, so every field takes its default: zeros and a null locale.
         */
        public DeviceConfig() {
            this(0, 0, 0, 0, 0.0F, null, 63);
        }

        // Bits of mask reset the matching argument to its default
        public DeviceConfig(int screenWidthPx, int screenHeightPx, int orientation, int densityDpi, float fontScale, Locale locale, int mask) {
            // Example: mask 3 resets only width and height to 0 and keeps the other four
            // arguments.
            screenWidthPx = (mask & 1) != 0 ? 0 : screenWidthPx;
            screenHeightPx = (mask  & 2) != 0 ? 0 : screenHeightPx;
            orientation = (mask & 4) != 0 ? 0 : orientation;
            densityDpi = (mask & 8) != 0 ? 0 : densityDpi;
            fontScale = (mask & 16) != 0 ? 0.0F : fontScale;
            locale = (mask & 32) != 0 ? null : locale;
            this.screenWidthPx = screenWidthPx;
            this.screenHeightPx = screenHeightPx;
            this.orientation = orientation;
            this.densityDpi = densityDpi;
            this.fontScale = fontScale;
            this.locale = locale;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof DeviceConfig) {
                    DeviceConfig config = (DeviceConfig) other;
                    // Float.compare treats NaN as equal to itself and tells 0.0 from -0.0, unlike
                    // ==.
                    if (screenWidthPx == config.screenWidthPx && screenHeightPx == config.screenHeightPx
                            && orientation == config.orientation && densityDpi == config.densityDpi
                            && Float.compare(fontScale, config.fontScale) == 0 && Intrinsics.areEqual(locale, config.locale)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Standard 31-based combination; the float adds its raw bits and a null locale adds 0.
            int result = (((screenWidthPx * 31 + screenHeightPx) * 31 + orientation) * 31 + densityDpi) * 31;
            int withScale = (Float.floatToIntBits(fontScale) + result) * 31;
            Locale locale = this.locale;
            return withScale + (locale != null ? locale.hashCode() : 0);
        }

        @Override
        public String toString() {
            return new StringBuilder("DeviceConfig(screenWidthPx=").append(screenWidthPx).append(", screenHeightPx=").append(screenHeightPx)
                    .append(", orientation=").append(orientation).append(", densityDpi=").append(densityDpi).append(", fontScale=")
                    .append(fontScale).append(", locale=").append(locale).append(")").toString();
        }
    }

    /**
     * Static entry point other components use to turn the service on or off. Each call persists
     * the start flags first, so the choice is kept even when no instance is connected.
     */
    public static final class ServiceController {
        public ServiceController(DefaultConstructorMarker marker) {}

        /**
         * Returns false when no instance is connected; start_on_boot is still set, so
         * startIfEnabledOnBoot starts the service on its next connection.
         */
        public final boolean start(Context context) {
            context.getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE).edit()
                    .putBoolean("start_on_boot", true).apply();
            MyAccessibilityService service = MyAccessibilityService.instance;
            if (service == null) return false;
            service.startService();
            return true;
        }

        /**
         * Used for configuration changes; does nothing unless the service is running.
         */
        public final void restart(Context context) {
            if (!isRunning) return;
            stop(context);
            start(context);
        }

        /**
         * Clears both flags before stopping, so a later connection does not start the service.
         */
        public final boolean stop(Context context) {
            context.getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE).edit()
                    .putBoolean("start_on_boot", false).apply();
            context.getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE).edit()
                    .putBoolean("should_service_be_running_accessibility", false).apply();
            MyAccessibilityService service = MyAccessibilityService.instance;
            if (service == null) return false;
            service.stopService();
            return true;
        }

        /**
         * Collects the permissions the current settings need. When none are missing it starts the
         * service and returns true; otherwise it opens PermissionActivity with the list and
         * returns false. Example: with the cast slider enabled and notification access missing,
         * the list holds NOTIFICATION_LISTENER and the service is not started.
         */
        public final boolean checkPermissions(Activity activity) {
            ArrayList<PermissionUtils.PermissionType> listOfPerms = new ArrayList<>();
            // The overlay permission is checked only below API 23.
            if (Build.VERSION.SDK_INT < 23 && !PermissionUtils.hasOverlayPermission(activity)) {
                listOfPerms.add(PermissionUtils.PermissionType.DRAW_OVERLAY);
            }

            if (SliderTypes.loadEnabledSliderTypes(activity).contains(StreamTypes.StreamType.CAST)
                    && !PermissionUtils.INSTANCE.isNotificationAccessGranted(activity)) {
                listOfPerms.add(PermissionUtils.PermissionType.NOTIFICATION_LISTENER);
            }

            ThemePickerFragment.Companion picker = ThemePickerFragment.Companion;
            // Screen capture is required only when the saved style has ordinal 23 and capture is
            // enabled for it; a stored projection intent satisfies it.
            boolean needsScreenCapture = picker.loadSavedStyle(activity).ordinal() != 23
                    ? false : ScreenCaptureChecker.isScreenCaptureEnabled(activity);
            if (needsScreenCapture && !ScreenRecorder.hasProjectionIntent()) {
                listOfPerms.add(PermissionUtils.PermissionType.SCREEN_CAPTURE);
            }

            if (!PermissionUtils.isAccessibilityServiceEnabled(activity, MyAccessibilityService.class)) {
                listOfPerms.add(PermissionUtils.PermissionType.ACCESSIBILITY);
            }
            if (listOfPerms.size() == 0) {
                // When everything is granted but no instance is connected, a dialog explains the
                // failure and its positive button goes through PermissionRequestListener.
                if (!start(activity)) {
                    MaterialDialog.Builder b = new MaterialDialog.Builder(activity);
                    b.setTitle(activity.getString(R.string.accessibility_service_failed));
                    b.setMessage(activity.getString(R.string.accessibility_service_failed_desc));
                    b.setCancelable(true);

                    b.setPositiveButton(activity.getString(android.R.string.ok), R.drawable.ic_check, new PermissionRequestListener(activity));
                    b.setNegativeButton(activity.getString(android.R.string.cancel), R.drawable.ic_close, DismissListener.INSTANCE);

                    ((MaterialDialog) b.build()).show();
                }
                return true;
            } else {
                BaseSlideActivity.startSlideActivity(activity, new Intent(activity, PermissionActivity.class).putExtra("extra_permissions", listOfPerms), 1, 2);
                return false;
            }
        }
    }

    /**
     * Notified on each accepted foreground activity change.
     */
    public interface AppChangeListener {
        void onForegroundAppChanged(String packageName, boolean isExcluded);
    }

    /**
     * Receives the new Configuration orientation value after it changes.
     */
    public interface OrientationListener {
        void onOrientationChanged(int orientation);
    }
}
