package com.evrelix.volumepanem.room;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import app.shortcut.ShortcutDao;
import app.shortcut.ShortcutDaoImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import l.b.k.r_2;
import l.f0.r.g;
import l.v.n_2;
import l.v.t_2;
import l.v.v_2;
import l.v.w_2;

public final class AppDatabase_Impl extends AppDatabase {
    public volatile ShortcutDao _shortcutItemDao;
    
    public AppDatabase_Impl() {
        super();
    }
    
    @Override
    public l.x.a.c a(n_2 config) {
        w_2 openHelper = new w_2(config, new w_2.a(1) {
            @Override
            public void a(l.x.a.b db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `shortcut_items` (`shortcut_key` TEXT NOT NULL, `position` INTEGER NOT NULL, `type` INTEGER NOT NULL, `intent_uri` TEXT NOT NULL, `package_name` TEXT NOT NULL, PRIMARY KEY(`shortcut_key`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '19251da1a510a08c77718f8ca8516c61')");
            }

            @Override
            public void b(l.x.a.b db) {
                db.execSQL("DROP TABLE IF EXISTS `shortcut_items`");
                if (AppDatabase_Impl.this.g != null) {
                    int size = AppDatabase_Impl.this.g.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.g.get(i));
                    }
                }
            }

            @Override
            public void c(l.x.a.b db) {
                if (AppDatabase_Impl.this.g != null) {
                    int size = AppDatabase_Impl.this.g.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.g.get(i));
                    }
                }
            }

            @Override
            public void d(l.x.a.b db) {
                AppDatabase_Impl.this.a_4 = db;
                AppDatabase_Impl.this.d.a(db);
                List<v_2.b> callbacks = AppDatabase_Impl.this.g;
                if (callbacks != null) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        // Each open callback runs its cleanup statement in a transaction
                        Objects.requireNonNull((g) (v_2.b) AppDatabase_Impl.this.g.get(i));
                        db.beginTransaction();
                        try {
                            db.execSQL(WorkDatabase.q());
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                        }
                    }
                }
            }

            @Override
            public void e(l.x.a.b db) {}

            @Override
            public void f(l.x.a.b db) {
                r_2.e.a(db);
            }

            @Override
            public w_2.b g(l.x.a.b db) {
                HashMap<String, l.v.b0.b.a> columns = new HashMap<>(5);
                columns.put("shortcut_key", new l.v.b0.b.a("shortcut_key", "TEXT", true, 1, null, 1));
                columns.put("position", new l.v.b0.b.a("position", "INTEGER", true, 0, null, 1));
                columns.put("type", new l.v.b0.b.a("type", "INTEGER", true, 0, null, 1));
                columns.put("intent_uri", new l.v.b0.b.a("intent_uri", "TEXT", true, 0, null, 1));
                columns.put("package_name", new l.v.b0.b.a("package_name", "TEXT", true, 0, null, 1));
                HashSet<l.v.b0.b.b_2> foreignKeys = new HashSet<>(0);
                HashSet<l.v.b0.b.d> indices = new HashSet<>(0);
                l.v.b0.b expected = new l.v.b0.b("shortcut_items", columns, foreignKeys, indices);
                l.v.b0.b found = l.v.b0.b.a(db, "shortcut_items");
                if (!expected.equals(found)) {
                    return new w_2.b(false,
                            "shortcut_items(com.evrelix.volumepanem.room.ShortcutItemEntity).\n Expected:\n" + expected
                            + "\n Found:\n" + found);
                }
                return new w_2.b(true, null);
            }
        }, "19251da1a510a08c77718f8ca8516c61", "96d2dbbbb79322f09e0749384341ea9b");
        Context context = config.b;
        String name = config.c;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        l.x.a.c.b helperConfig = new l.x.a.c.b(context, name, openHelper, false);
        return config.a.a(helperConfig);
    }
    
    @Override
    public t_2 d() {
        HashMap<String, String> shadowTables = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new t_2(this, shadowTables, viewTables, "shortcut_items");
    }
    
    @Override
    public Map<Class<?>, List<Class<?>>> f() {
        HashMap<Class<?>, List<Class<?>>> map = new HashMap<>();
        map.put(ShortcutDao.class, Collections.emptyList());
        return map;
    }
    
    @Override
    public ShortcutDao shortcutItemDao() {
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
