/*
 * Room-backed implementation of the shortcut DAO over the shortcut_items table. The constructor
 * builds statement adapters bound to one RoomDatabase. Each write method checks it is off the main
 * thread, opens a transaction, runs its adapter, marks success and ends the transaction in a
 * finally block, so a failure rolls back the whole call. getAll maps every row, ordered by
 * position, into a ShortcutItemEntity. Shared statements are acquired before use and released in
 * finally so they can be reused.
 */
package app.shortcut;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ShortcutDaoImpl implements ShortcutDao {
   /**
    * Provides the thread check and the transaction calls used by every method, and every adapter
    * below is created against it.
    */
   public final RoomDatabase database;

   public final EntityInsertionAdapter<ShortcutItemEntity> insertionAdapter;

   public final EntityDeletionOrUpdateAdapter<ShortcutItemEntity> deletionAdapter;

   /**
    * Runs a DELETE with LIKE, so the bound key is a pattern: % and _ act as wildcards. A key
    * without them matches like equality, but without case sensitivity for ASCII letters, which is
    * SQLite's default.
    */
   public final SharedSQLiteStatement deletePrefixAdapter;

   public final SharedSQLiteStatement deleteAllAdapter;

   public ShortcutDaoImpl(RoomDatabase database) {
      this.database = database;
      this.insertionAdapter = new EntityInsertionAdapter<ShortcutItemEntity>(database) {
         @Override
         public String createQuery() {
            // INSERT OR REPLACE: a new row that clashes with an existing row on a unique
            // constraint replaces that row instead of failing the insert.
            return "INSERT OR REPLACE INTO `shortcut_items` (`shortcut_key`,`position`,`type`,`intent_uri`,`package_name`) VALUES (?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, ShortcutItemEntity value) {
            // Placeholders are numbered from 1 in column order. A null string is bound as SQL NULL
            // rather than passed to bindString.
            if (value.shortcutKey == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value.shortcutKey);
            }

            // Position and type are ints, so they are bound through bindLong with no null case.
            statement.bindLong(2, value.position);
            statement.bindLong(3, value.type);
            if (value.intentUri == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, value.intentUri);
            }

            if (value.packageName == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, value.packageName);
            }

         }
      };
      this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ShortcutItemEntity>(database) {
         @Override
         public String createQuery() {
            // Rows are matched on shortcut_key alone. The other fields of the passed entity play
            // no part in the delete.
            return "DELETE FROM `shortcut_items` WHERE `shortcut_key` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, ShortcutItemEntity value) {
            if (value.shortcutKey == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value.shortcutKey);
            }

         }
      };
      // The update adapter is built but never kept or used.
      new EntityDeletionOrUpdateAdapter<ShortcutItemEntity>(database) {
         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `shortcut_items` SET `shortcut_key` = ?,`position` = ?,`type` = ?,`intent_uri` = ?,`package_name` = ? WHERE `shortcut_key` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, ShortcutItemEntity value) {
            if (value.shortcutKey == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value.shortcutKey);
            }

            statement.bindLong(2, value.position);
            statement.bindLong(3, value.type);
            if (value.intentUri == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, value.intentUri);
            }

            if (value.packageName == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, value.packageName);
            }

            if (value.shortcutKey == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, value.shortcutKey);
            }

         }
      };
      this.deletePrefixAdapter = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            // The query text carries newlines and indentation. SQLite ignores this whitespace.
            return "\n        DELETE FROM shortcut_items\n        WHERE shortcut_key LIKE ?\n        ";
         }
      };
      this.deleteAllAdapter = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM shortcut_items";
         }
      };
   }

   @Override
   public void insertAll(ShortcutItemEntity... shortcuts) {
      // Room throws here when called on the main thread unless the database permits main-thread
      // queries. This check comes before any transaction is opened.
      this.database.assertNotMainThread();
      this.database.beginTransaction();

      try {
         // All items are written in one transaction. If any insert throws,
         // setTransactionSuccessful is skipped and endTransaction rolls back every row from this
         // call.
         this.insertionAdapter.insert(shortcuts);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   @Override
   public void insertList(List<ShortcutItemEntity> shortcuts) {
      this.database.assertNotMainThread();
      this.database.beginTransaction();

      try {
         // Same all-or-nothing transaction as insertAll, but with a List as the source.
         this.insertionAdapter.insert(shortcuts);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   @Override
   public List<ShortcutItemEntity> getAll() {
      // A pooled query with zero bind arguments. It must be released, which the finally block does
      // after the cursor is closed.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n        SELECT * FROM shortcut_items\n        ORDER BY position ASC\n        ", 0);
      this.database.assertNotMainThread();
      // false asks for no copy of the cursor, and null means no cancellation signal.
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      List<ShortcutItemEntity> _items;
      try {
         // Column indexes are looked up once, before the loop. A missing column throws before any
         // row is read.
         int _cursorIndexOfShortcutKey = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcut_key");
         int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
         int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
         int _cursorIndexOfIntentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "intent_uri");
         int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
         // The list is presized to the row count, so adding rows does not regrow it.
         List<ShortcutItemEntity> _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            ShortcutItemEntity _item;
            String _tmpShortcutKey;
            if (_cursor.isNull(_cursorIndexOfShortcutKey)) {
               _tmpShortcutKey = null;
            } else {
               _tmpShortcutKey = _cursor.getString(_cursorIndexOfShortcutKey);
            }

            // Position and type are read without a null check, since the entity holds them as
            // ints.
            int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            int _tmpType = _cursor.getInt(_cursorIndexOfType);
            String _tmpIntentUri;
            if (_cursor.isNull(_cursorIndexOfIntentUri)) {
               _tmpIntentUri = null;
            } else {
               _tmpIntentUri = _cursor.getString(_cursorIndexOfIntentUri);
            }

            String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
               _tmpPackageName = null;
            } else {
               _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }

            _item = new ShortcutItemEntity(_tmpShortcutKey, _tmpPosition, _tmpType, _tmpIntentUri, _tmpPackageName);
            _result.add(_item);
         }

         _items = _result;
      } finally {
         // The cursor is closed and the query returned to the pool even when mapping a row throws.
         _cursor.close();
         _statement.release();
      }

      return _items;
   }

   @Override
   public void deleteByKey(String shortcutKey) {
      this.database.assertNotMainThread();
      // Acquiring reuses the one compiled statement held by the shared adapter. The release in
      // finally makes it available to the next call.
      SupportSQLiteStatement _stmt = this.deletePrefixAdapter.acquire();
      // A null key binds SQL NULL, and LIKE NULL matches no row, so nothing is deleted.
      if (shortcutKey == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, shortcutKey);
      }

      this.database.beginTransaction();

      try {
         // The number of deleted rows is returned here but not used.
         _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         this.deletePrefixAdapter.release(_stmt);
      }

   }

   @Override
   public void delete(ShortcutItemEntity shortcut) {
      this.database.assertNotMainThread();
      this.database.beginTransaction();

      try {
         // handle binds the entity's key and runs the keyed delete inside the surrounding
         // transaction.
         this.deletionAdapter.handle(shortcut);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   @Override
   public void deleteAll() {
      this.database.assertNotMainThread();
      // Removes every row of shortcut_items, using the shared statement with the same acquire,
      // transaction and release pattern as deleteByKey.
      SupportSQLiteStatement _stmt = this.deleteAllAdapter.acquire();
      this.database.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         this.deleteAllAdapter.release(_stmt);
      }

   }
}
