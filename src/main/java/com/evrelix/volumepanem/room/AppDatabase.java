/*
 * A Room database for shortcut items. getInstance builds a single process-wide instance lazily,
 * using double-checked locking on LOCK.
 */
package com.evrelix.volumepanem.room;

import android.content.Context;

import app.shortcut.ShortcutDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * It is volatile so that a thread that reads it as non-null also sees a fully built database
     * without taking the lock.
     */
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
                // Read again under the lock, so two threads that both pass the first null check
                // build only one database. The context of the first caller is the one used.
                result = instance;
                if (result == null) {
                    result = (AppDatabase) Room.databaseBuilder(context, AppDatabase.class, "app-database.db").build();
                    instance = result;
                }
            }
        }
        return result;
    }

    public abstract ShortcutDao shortcutItemDao();
}
