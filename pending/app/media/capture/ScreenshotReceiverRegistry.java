package app.media.capture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.evrelix.volumepanem.service.ScreenshotService;

public final class ScreenshotReceiverRegistry {

    public interface OnScreenshotListener {
        void onScreenshot(Bitmap bitmap);
    }

    public final Context context;
    public OnScreenshotListener listener;

    public final BroadcastReceiver readyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            if (action.hashCode() == -1970514816 && action.equals("screenshot_service_ready")) {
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
        context.registerReceiver(this.readyReceiver, new IntentFilter("screenshot_service_ready"));
    }

}
