package app.system.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class VolumeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AudioManagerMonitor audioManagerMonitor;
        DndMonitor dndMonitor;
        RingerMonitor ringerMonitor;
        String action = intent.getAction();
        if (action != null) {
            // The hash branches only route the action: each action needs both its hash and its
            // exact string to match.
            int hashCode = action.hashCode();
            if (hashCode != -1940635523) {
                if (hashCode != 2070024785) {
                    // A monitor whose instance is null is skipped silently.
                    if (hashCode == 2106958107 && action.equals("android.app.action.INTERRUPTION_FILTER_CHANGED") && (dndMonitor = DndMonitor.instance) != null) {
                        for (DndMonitor.DndListener listener : dndMonitor.listeners) {
                            dndMonitor.dispatchState(listener);
                        }
                    }
                } else if (action.equals("android.media.RINGER_MODE_CHANGED") && (ringerMonitor = RingerMonitor.instance) != null) {
                    for (RingerMonitor.RingerListener listener : ringerMonitor.listeners) {
                        // Each listener gets its own event, with the ringer mode read again for
                        // every listener.
                        listener.onRingerModeChanged(new RingerMonitor.RingerChangedEvent(ringerMonitor.getRingerMode()));
                    }
                }
            } else if (action.equals("android.media.VOLUME_CHANGED_ACTION")) {
                // An IllegalArgumentException drops this volume update.
                try {
                    // A missing stream type is passed on as -1, and a missing volume as 0.
                    int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                    int volume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);
                    if ((audioManagerMonitor = AudioManagerMonitor.instance) != null) {
                        audioManagerMonitor.dispatchVolume(streamType, volume);
                    }
                } catch (IllegalArgumentException unused) {
                }
            }
        }
    }

}
