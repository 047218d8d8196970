package app.media.capture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;

import com.evrelix.volumepanem.service.ScreenshotService;

public final class ScreenshotReceiverRegistry {

    public interface OnScreenshotListener {
        void onScreenshot(Bitmap bitmap);
    }

    public final Context context;
    public OnScreenshotListener listener;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            // Both the hash and the exact action string must match.
            if (action.hashCode() == -1970514816 && action.equals("screenshot_service_ready")) {
                // The bitmap is read before the service is stopped and its instance cleared. The
                // listener gets null if no instance was set.
                Bitmap bitmap = ScreenshotService.instance != null ? ScreenshotService.instance.lastBitmap : null;
                context.stopService(new Intent(context, ScreenshotService.class));
                ScreenshotService.instance = null;
                if (listener != null) {
                    listener.onScreenshot(bitmap);
                }
            }
        }
    };

    public ScreenshotReceiverRegistry(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter("screenshot_service_ready");
        // On API 33 and above the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else context.registerReceiver(this.receiver, filter);
    }

}
