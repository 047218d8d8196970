package com.evrelix.volumepanem.room;

import android.content.Context;

import app.shortcut.ShortcutDao;

import l.b.k.r_2;
import l.v.v_2;

public abstract class AppDatabase extends v_2 {
    public static volatile AppDatabase instance;
    public static final AppDatabase Companion = null;
    public static final Object LOCK = new Object();
    
    public AppDatabase() {
        super();
    }

    public static final AppDatabase getInstance(Context context) {
        AppDatabase result = instance;
        if (result == null) {
            synchronized (LOCK) {
                result = instance;
                if (result == null) {
                    result = (AppDatabase) r_2.e.a(context, AppDatabase.class, "app-database.db").a();
                    instance = result;
                }
            }
        }
        return result;
    }

    public abstract ShortcutDao shortcutItemDao();
}
