package com.evrelix.volumepanem.service;

import static org.junit.Assert.assertEquals;
import static com.evrelix.volumepanem.service.ServiceTestSupport.idle;
import static com.evrelix.volumepanem.service.ServiceTestSupport.press;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.app.NotificationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import androidx.preference.PreferenceManager;
import app.panel.PanelController;
import app.panel.style.StreamTypes.StreamType;
import app.system.monitor.BrightnessController;
import app.ui.panel.wrapper.PanelView;
import app.ui.panel.wrapper.PanelWrapperLayout;
import com.evrelix.volumepanem.service.ui.wrappers.WrapperAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.PlaybackInfoBuilder;

/** B4, B5, B6: the running panel's sliders: which one leads, a drag on one, a tap on its icon. */
@RunWith(RobolectricTestRunner.class)
public class PanelSlidersTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    @After
    public void reset() {
        ServiceTestSupport.resetStatics();
    }

    private MyAccessibilityService connectedService(String sliderTypes) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("slider_types_enabled", sliderTypes).commit();
        return ServiceTestSupport.connectedService();
    }

    /** A volume-up press, then the panel's first slider type. */
    private static StreamType pressAndLeadingSlider(MyAccessibilityService service) {
        press(service, KeyEvent.KEYCODE_VOLUME_UP);
        StreamType first = panelView().getTypes().get(0);
        PanelController.instance.closePanel(null);
        idle(1000);
        return first;
    }

    /** Shows the panel with a volume key, waits for its shortcut row to load from Room, and expands it with its button. */
    private static void showExpanded(MyAccessibilityService service) throws InterruptedException {
        press(service, KeyEvent.KEYCODE_VOLUME_UP);
        for (int i = 0; i < 100 && panelView().panelShortcuts.items.isEmpty(); i++) {
            Thread.sleep(20);
            idle(100);
        }
        wrapper(0).expandBtn.performClick();
        idle(600);
    }

    private static PanelView panelView() {
        return PanelController.instance.getPanel().getPanelView();
    }

    private static WrapperAndroid wrapper(int index) {
        return (WrapperAndroid) ((PanelWrapperLayout) panelView()).getWrappers().get(index);
    }

    /** Drags a finger on the panel's window from one height of the view to another (0 top, 1 bottom). */
    private static void drag(View view, float from, float to) {
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, at[1] + view.getHeight() * from, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, at[1] + view.getHeight() * to, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, at[1] + view.getHeight() * to, 0));
        idle(100);
    }

    @Test
    public void mainSliderFollowsRingingCallMusicAndCasting() {
        ComponentName listener = new ComponentName(app, MyNotificationService.class);
        Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationListenerAccessGranted(listener, true);
        MyAccessibilityService service = connectedService("slider_type_alarm,slider_type_media,slider_type_ring,slider_type_voice_call,slider_type_cast");

        audio.setMode(AudioManager.MODE_RINGTONE);
        assertEquals(StreamType.RING, pressAndLeadingSlider(service));
        audio.setMode(AudioManager.MODE_IN_CALL);
        assertEquals(StreamType.VOICE_CALL, pressAndLeadingSlider(service));
        audio.setMode(AudioManager.MODE_NORMAL);
        Shadows.shadowOf(audio).setIsMusicActive(true);
        assertEquals(StreamType.MEDIA, pressAndLeadingSlider(service));

        MediaController remote = new MediaController(app, new MediaSession(app, "cast").getSessionToken());
        Shadows.shadowOf(remote).setPlaybackInfo(PlaybackInfoBuilder.newBuilder()
                .setVolumeType(MediaController.PlaybackInfo.PLAYBACK_TYPE_REMOTE).setMaxVolume(20).setCurrentVolume(4).build());
        MediaSessionManager sessions = (MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE);
        Shadows.shadowOf(sessions).addController(remote);
        Shadows.shadowOf(remote).executeOnPlaybackStateChanged(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build());
        idle(0);
        assertEquals(StreamType.CAST, pressAndLeadingSlider(service));
    }

    @Test
    public void withAutoChangeOffTheFirstEnabledSliderStaysFirst() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("auto_change_main_slider", false).commit();
        MyAccessibilityService service = connectedService("slider_type_alarm,slider_type_ring");

        audio.setMode(AudioManager.MODE_RINGTONE);
        assertEquals(StreamType.ALARM, pressAndLeadingSlider(service));
    }

    @Test
    public void dragSetsVolumeAndBrightness() throws Exception {
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        showExpanded(connectedService("slider_type_media,slider_type_brightness"));

        drag(wrapper(0).slider, 0.9f, -0.5f);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        drag(wrapper(1).slider, 0.9f, -0.5f);
        assertEquals(BrightnessController.instance.maxBrightness, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void sliderIconMutesAndTogglesAutoBrightness() throws Exception {
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        showExpanded(connectedService("slider_type_alarm,slider_type_brightness"));

        wrapper(0).toggleMuteBtn.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        wrapper(1).toggleMuteBtn.performClick();
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
    }
}
