package app.appbar

import android.content.SharedPreferences
import com.evrelix.volumepanem.room.AppDatabase
import app.shortcut.ShortcutItemEntity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

internal suspend fun runShortcutMigration(db: AppDatabase, preferences: SharedPreferences) {
    // The caller suspends until the block finishes, and failures rethrow from await.
    GlobalScope.async {
        val items = db.shortcutItemDao().all

        // Marks the migration done once a type 21 item exists, otherwise adds one at the end
        if (items.find { it.type == 21 } != null) {
            preferences.edit().putBoolean("has_migrated_shortcuts_117", true)
                .apply()
            return@async
        }

        // Position items.size puts it last. The done flag is only written by a later run that
        // finds it.
        val defaultDashboard = ShortcutItemEntity.create(items.size, 21)
        db.shortcutItemDao().insertAll(defaultDashboard)
    }.await()
}
