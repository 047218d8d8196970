package app.system.monitor;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

public final class VolumeMonitor {

    public static VolumeMonitor instance;

    public VolumeReceiver receiver = new VolumeReceiver();
    public boolean registered;

    /**
     * Creates the shared instance on first use. The registered flag makes repeated calls register
     * the receiver only once.
     */
    public static final class VolumeMonitorRegistrar {
        public static void register(Context context) {
            if (instance == null) {
                instance = new VolumeMonitor();
            }
            VolumeMonitor volumeMonitor = instance;
            if (!volumeMonitor.registered) {
                volumeMonitor.registered = true;
                VolumeReceiver volumeReceiver = volumeMonitor.receiver;
                IntentFilter intentFilter = new IntentFilter();
                boolean supportsInterruptionFilter = true;
                // Below API 24 the interruption filter action is not listened for.
                if (Build.VERSION.SDK_INT < 24) {
                    supportsInterruptionFilter = false;
                }
                if (supportsInterruptionFilter) {
                    intentFilter.addAction("android.app.action.INTERRUPTION_FILTER_CHANGED");
                }
                intentFilter.addAction("android.media.RINGER_MODE_CHANGED");
                intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
                // A null permission means no sender permission is required. A null handler
                // delivers onReceive on the main thread.
                context.registerReceiver(volumeReceiver, intentFilter, null, null);
            }
        }
    }
}
