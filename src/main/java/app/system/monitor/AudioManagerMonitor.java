package app.system.monitor;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AudioManagerMonitor {

    public static AudioManagerMonitor instance;

    public interface Listener {
        void onVolumeChanged(int stream, int volume, int max);
    }

    public interface AudioPlaybackListener {
        void onAudioModeChanged(int mode);

        void onPlaybackChanged();
    }

    public final Context context;
    public final AudioManager audioManager;
    public boolean ownsInstance;
    public Integer streamType;
    public boolean playbackRegistered;
    public boolean observerRegistered;
    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<AudioPlaybackListener> playbackListeners = new CopyOnWriteArrayList<>();

    // Volumes, brightness and its mode are stored in Settings.System: re-read them on a change
    public final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            for (int stream = 0; stream <= 6; stream++) dispatchVolume(stream, getVolume(stream));
            BrightnessController brightness = BrightnessController.instance;
            if (brightness == null) return;
            if (!Settings.System.getUriFor("screen_brightness_mode").equals(uri)) brightness.notifyListeners();
            else for (BrightnessController.BrightnessListener listener : brightness.listeners) listener.onModeChanged(brightness.getBrightnessMode());
        }
    };

    public final AudioManager.AudioPlaybackCallback playbackCallback = Build.VERSION.SDK_INT < 26 ? null : new AudioManager.AudioPlaybackCallback() {
        @Override
        public void onPlaybackConfigChanged(List<AudioPlaybackConfiguration> configs) {
            for (AudioPlaybackListener listener : playbackListeners) listener.onPlaybackChanged();
        }
    };

    public AudioManagerMonitor(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void updateStreamType(int type) {
        Integer newType = type == -1 ? null : type;
        if (Objects.equals(streamType, newType)) return;
        streamType = newType;
        for (AudioPlaybackListener listener : playbackListeners) listener.onAudioModeChanged(type);
    }

    public int getVolume(int stream) {
        return audioManager.getStreamVolume(stream);
    }

    // 0 while the stream is muted
    public int getVolume(int stream, boolean zeroIfMuted) {
        if (zeroIfMuted && Build.VERSION.SDK_INT >= 23 && audioManager.isStreamMute(stream)) return 0;
        return getVolume(stream);
    }

    public int getMaxVolume(int stream) {
        return audioManager.getStreamMaxVolume(stream);
    }

    public void dispatchVolume(int stream, int volume) {
        if (stream < 0) return;
        int max = getMaxVolume(stream);
        for (Listener listener : listeners) listener.onVolumeChanged(stream, volume, max);
    }
}
