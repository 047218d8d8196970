/*
 * Data-access contract for stored shortcut items: bulk insert, read all, and delete by key, by
 * entity or everything.
 */
package app.shortcut;

import java.util.List;

public interface ShortcutDao {
    void insertAll(ShortcutItemEntity... shortcuts);

    void insertList(List<ShortcutItemEntity> shortcuts);

    List<ShortcutItemEntity> getAll();

    void deleteByKey(String shortcutKey);

    void delete(ShortcutItemEntity shortcut);

    void deleteAll();
}
