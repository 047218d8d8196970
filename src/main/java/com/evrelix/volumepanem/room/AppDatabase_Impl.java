/*
 * A concrete Room database. createOpenHelper registers a schema-version-1 delegate that creates,
 * drops, validates and opens the shortcut_items table, then passes the configuration to the
 * configured SQLite helper factory. The open helper calls these delegate methods itself as the
 * database file is created, opened or migrated. createInvalidationTracker watches shortcut_items
 * so observers learn of changes. clearAllTables empties that table in one transaction, and
 * shortcutItemDao lazily builds one ShortcutDaoImpl that all callers share.
 */
package com.evrelix.volumepanem.room;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.shortcut.ShortcutDao;
import app.shortcut.ShortcutDaoImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * It is volatile to support the double-checked creation in shortcutItemDao.
     */
    public volatile ShortcutDao _shortcutItemDao;
    
    public AppDatabase_Impl() {
        super();
    }
    
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 is the schema version. The first string after the delegate matches the
        // identity_hash that createAllTables writes, which lets the stored schema be compared with
        // this code.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // shortcut_key is the primary key, so a second row with the same key conflicts.
                // Every column is NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `shortcut_items` (`shortcut_key` TEXT NOT NULL, `position` INTEGER NOT NULL, `type` INTEGER NOT NULL, `intent_uri` TEXT NOT NULL, `package_name` TEXT NOT NULL, PRIMARY KEY(`shortcut_key`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps exactly one identity row, even if this
                // runs again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '19251da1a510a08c77718f8ca8516c61')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Callbacks are told only after the drop, so they run against the now-empty
                // schema.
                db.execSQL("DROP TABLE IF EXISTS `shortcut_items`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the invalidation tracker starts and before the callbacks
                // run, so both work with the open database.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<RoomDatabase.Callback> callbacks = AppDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback cb : callbacks) cb.onOpen(db);
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {}

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes any FTS sync triggers before a migration changes the tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The expected columns mirror createAllTables. Each one is not null, shortcut_key
                // has primary-key position 1 and the others have 0.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(5);
                columns.put("shortcut_key", new TableInfo.Column("shortcut_key", "TEXT", true, 1, null, 1));
                columns.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                columns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                columns.put("intent_uri", new TableInfo.Column("intent_uri", "TEXT", true, 0, null, 1));
                columns.put("package_name", new TableInfo.Column("package_name", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> indices = new HashSet<>(0);
                TableInfo expected = new TableInfo("shortcut_items", columns, foreignKeys, indices);
                TableInfo found = TableInfo.read(db, "shortcut_items");
                // Any difference in columns, foreign keys or indices fails validation. The message
                // shows both the expected and the found form for RoomOpenHelper to report.
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "shortcut_items(com.evrelix.volumepanem.room.ShortcutItemEntity).\n Expected:\n" + expected
                            + "\n Found:\n" + found);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "19251da1a510a08c77718f8ca8516c61", "96d2dbbbb79322f09e0749384341ea9b");
        Context context = config.context;
        String name = config.name;
        // A null context is rejected here, because the helper configuration builder below needs
        // one.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build();
        return config.sqliteOpenHelperFactory.create(helperConfig);
    }
    
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTables = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Only shortcut_items is watched, with no shadow tables or views mapped onto it.
        return new InvalidationTracker(this, shadowTables, viewTables, "shortcut_items");
    }
    
    @Override
    public void clearAllTables() {
        // This refuses to run on the main thread, because the delete below writes to disk.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // The delete runs inside a transaction that is ended in finally. If it throws,
            // setTransactionSuccessful is skipped and the transaction rolls back.
            db.execSQL("DELETE FROM `shortcut_items`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    /**
     * Declares that the DAO needs no type converters.
     */
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> map = new HashMap<>();
        map.put(ShortcutDao.class, Collections.emptyList());
        return map;
    }
    
    @Override
    public ShortcutDao shortcutItemDao() {
        // Once the DAO exists it is returned without locking. The second check under the lock
        // keeps two threads from creating two DAOs.
        if (_shortcutItemDao != null) {
            return _shortcutItemDao;
        }
        synchronized (this) {
            if (_shortcutItemDao == null) {
                _shortcutItemDao = new ShortcutDaoImpl(this);
            }
            return _shortcutItemDao;
        }
    }
}
