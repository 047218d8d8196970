package app.system.monitor;

import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Keeps owner.controllers matched to the active sessions that play remotely.
 */
public final class MediaSessionsListener implements MediaSessionManager.OnActiveSessionsChangedListener {

    public final MediaSessionTracker owner;

    public MediaSessionsListener(MediaSessionTracker mediaSessionTracker) {
        this.owner = mediaSessionTracker;
    }

    @Override
    public final void onActiveSessionsChanged(List<MediaController> controllers) {
        boolean remote;
        MediaSessionTracker.ControllerCallback callback;
        MediaSession.Token sessionToken;
        // A new map is built and swapped in at the end, so tokens missing from it are the ones to
        // drop.
        HashMap hashMap = new HashMap();
        // A null list is treated as empty, and every tracked callback is then unregistered.
        if (controllers != null) {
            for (MediaController mediaController : controllers) {
                MediaSessionTracker mediaSessionTracker = this.owner;
                MediaController.PlaybackInfo playbackInfo = mediaController.getPlaybackInfo();
                Objects.requireNonNull(mediaSessionTracker);
                // Playback type 2 is remote playback. Sessions with local playback or no playback
                // info are not tracked.
                if (playbackInfo == null || playbackInfo.getPlaybackType() != 2) {
                    remote = false;
                } else {
                    remote = true;
                }
                if (remote) {
                    sessionToken = mediaController.getSessionToken();
                    // A token already tracked keeps its existing callback, so no callback is
                    // registered twice.
                    if (!this.owner.controllers.containsKey(sessionToken)) {
                        callback = this.owner.new ControllerCallback(mediaController);
                        hashMap.put(sessionToken, callback);
                        mediaController.registerCallback(callback);
                    } else {
                        hashMap.put(sessionToken, this.owner.controllers.get(sessionToken));
                    }
                }
            }
        }
        // Callbacks whose session is gone are unregistered before the map is replaced. A failure
        // is logged and the loop continues with the rest.
        for (Map.Entry<MediaSession.Token, MediaSessionTracker.ControllerCallback> entry : this.owner.controllers.entrySet()) {
            MediaSession.Token key = entry.getKey();
            MediaSessionTracker.ControllerCallback value = entry.getValue();
            if (!hashMap.containsKey(key)) {
                try {
                    MediaController registeredController = value.controller;
                    if (registeredController != null) {
                        registeredController.unregisterCallback(value);
                    }
                } catch (Exception e) {
                    Log.e("VolumeStyles", "", e);
                }
            }
        }
        // The map is refilled in place rather than replaced, so owner.controllers keeps the same
        // map object.
        this.owner.controllers.clear();
        this.owner.controllers.putAll(hashMap);
        // Every tracked callback, new or kept, is fed the current playback info and state right
        // away. A missing controller passes null.
        for (Map.Entry<MediaSession.Token, MediaSessionTracker.ControllerCallback> entry2 : this.owner.controllers.entrySet()) {
            MediaSessionTracker.ControllerCallback controllerCallback = entry2.getValue();
            MediaController infoController = controllerCallback.controller;
            controllerCallback.onAudioInfoChanged(infoController != null ? infoController.getPlaybackInfo() : null);
            MediaController stateController = controllerCallback.controller;
            controllerCallback.onPlaybackStateChanged(stateController != null ? stateController.getPlaybackState() : null);
        }
    }
}
