package app.appbar;

import android.content.Context;
import android.content.SharedPreferences;

import app.shortcut.ShortcutItemEntity;

import java.util.ArrayList;
import java.util.List;

public final class ShortcutMigration {
    /**
     * Returns the same list when nothing is added. Otherwise it returns a new list, so the list
     * passed in is never changed.
     */
    public static final List<ShortcutItemEntity> migrateShortcuts(Context context, List<ShortcutItemEntity> cache) {
        // Only do once
        SharedPreferences preferences = getPreferences(context);
        if (preferences.getBoolean("has_migrated_shortcuts_117", false)) {
            return cache;
        }

        // Don't manually add if we already have it
        boolean alreadyHasShortcut = false;
        for (ShortcutItemEntity shortcut : cache) {
            if (shortcut.type == 21) {
                alreadyHasShortcut = true;
                break;
            }
        }

        if (alreadyHasShortcut) {
            // The flag is also set when a type 21 shortcut already exists, so the scan runs only
            // once.
            preferences.edit().putBoolean("has_migrated_shortcuts_117", true).apply();
            return cache;
        }

        // Append the missing shortcut at the end
        List<ShortcutItemEntity> newCache = new ArrayList<>(cache);

        new StringBuilder("Current size ").append(newCache.size()).append(". Adding at ").append(newCache.size());
        // The new item's position equals the old size. With 5 items it goes at position 5, and an
        // empty cache gets position 0.
        newCache.add(ShortcutItemEntity.create(newCache.size(), 21));
        newCache.size();

        preferences.edit().putBoolean("has_migrated_shortcuts_117", true).apply();
        return newCache;
    }

    public static final SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE);
    }

}
