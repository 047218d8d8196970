package com.evrelix.volumepanem.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;

import com.evrelix.volumepanem.R;

import app.media.capture.ScreenRecorder;

// Foreground service that takes one screenshot (media projection) and broadcasts "screenshot_service_ready"
public final class ScreenshotService extends Service implements ScreenRecorder.FrameListener {

    public static ScreenshotService instance;
    public Bitmap lastBitmap;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("screenshot", getString(R.string.permission_screen_capture_blur), NotificationManager.IMPORTANCE_MIN));
            builder = new Notification.Builder(this, "screenshot");
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(R.drawable.ic_app_icon).setContentTitle(getString(R.string.permission_screen_capture_blur));
        startForeground(1, builder.build());
        if (!ScreenRecorder.Companion.getInstance(this).capture(this)) onFrame(null);
        return START_NOT_STICKY;
    }

    @Override
    public void onFrame(Bitmap bitmap) {
        lastBitmap = bitmap;
        sendBroadcast(new Intent("screenshot_service_ready").setPackage(getPackageName()));
    }

    @Override
    public void onFrameBytes(byte[] bytes, Bitmap bitmap) {
        onFrame(bitmap);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
