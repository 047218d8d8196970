package com.evrelix.volumepanem.service;

import android.service.notification.NotificationListenerService;

import app.system.monitor.MediaSessionTracker;

// Notification listener: its access lets MediaSessionTracker see the active (cast) media sessions
public final class MyNotificationService extends NotificationListenerService {

    @Override
    public void onListenerConnected() {
        MediaSessionTracker tracker = MediaSessionTracker.instance;
        if (tracker != null) tracker.start();
    }
}
