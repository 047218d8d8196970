package com.evrelix.volumepanem.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.shortcut.ShortcutDao;
import app.shortcut.ShortcutItemEntity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The panel's shortcut row is stored through the hand-written Room database (B8). */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private final AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());

    @After
    public void close() {
        db.close();
        AppDatabase.instance = null;
    }

    /** Room refuses the main thread, as the app's callers know: run on a worker and wait. */
    private static void onWorker(Runnable r) throws Exception {
        Throwable[] failure = new Throwable[1];
        Thread t = new Thread(() -> { try { r.run(); } catch (Throwable e) { failure[0] = e; } });
        t.start();
        t.join();
        if (failure[0] != null) throw new AssertionError(failure[0]);
    }

    private static List<String> keys(List<ShortcutItemEntity> items) {
        List<String> out = new ArrayList<>();
        for (ShortcutItemEntity e : items) out.add(e.shortcutKey + "@" + e.position + ":" + e.type);
        return out;
    }

    @Test
    public void storesShortcutsInPositionOrderAndDeletes() throws Exception {
        assertSame(db, AppDatabase.getInstance(RuntimeEnvironment.getApplication()));
        ShortcutDao dao = db.shortcutItemDao();
        List<List<String>> seen = new ArrayList<>();
        onWorker(() -> {
            dao.insertAll(new ShortcutItemEntity("b", 1, 7, "intent:#Intent;end", "pkg"),
                    new ShortcutItemEntity("a", 0, 21, "", ""));
            seen.add(keys(dao.getAll()));
            dao.insertList(List.of(new ShortcutItemEntity("b", 2, 8, "", "")));
            dao.deleteByKey("a");
            seen.add(keys(dao.getAll()));
            dao.delete(new ShortcutItemEntity("b", 0, 0, "", ""));
            seen.add(keys(dao.getAll()));
        });
        assertEquals(List.of("a@0:21", "b@1:7"), seen.get(0));
        assertEquals(List.of("b@2:8"), seen.get(1));
        assertEquals(List.of(), seen.get(2));
    }
}
