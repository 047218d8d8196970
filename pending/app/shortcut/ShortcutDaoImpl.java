package app.shortcut;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import l.b.k.r_2;
import l.v.p_2;
import l.v.q_2;
import l.v.v_2;
import l.v.x_2;
import l.v.z;
import l.x.a.f_2;

public final class ShortcutDaoImpl implements ShortcutDao {
   public final v_2 database;

   public final q_2<ShortcutItemEntity> insertionAdapter;

   public final p_2<ShortcutItemEntity> deletionAdapter;

   public final z deletePrefixAdapter;

   public final z deleteAllAdapter;

   public ShortcutDaoImpl(v_2 database) {
      this.database = database;
      this.insertionAdapter = new q_2<ShortcutItemEntity>(database) {
         @Override
         public String c() {
            return "INSERT OR REPLACE INTO `shortcut_items` (`shortcut_key`,`position`,`type`,`intent_uri`,`package_name`) VALUES (?,?,?,?,?)";
         }

         @Override
         public void a(f_2 statement, ShortcutItemEntity value) {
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

         }
      };
      this.deletionAdapter = new p_2<ShortcutItemEntity>(database) {
         @Override
         public String c() {
            return "DELETE FROM `shortcut_items` WHERE `shortcut_key` = ?";
         }

         @Override
         public void a(f_2 statement, ShortcutItemEntity value) {
            if (value.shortcutKey == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value.shortcutKey);
            }

         }
      };
      // The update adapter is built but never kept or used.
      new p_2<ShortcutItemEntity>(database) {
         @Override
         public String c() {
            return "UPDATE OR ABORT `shortcut_items` SET `shortcut_key` = ?,`position` = ?,`type` = ?,`intent_uri` = ?,`package_name` = ? WHERE `shortcut_key` = ?";
         }

         @Override
         public void a(f_2 statement, ShortcutItemEntity value) {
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
      this.deletePrefixAdapter = new z(database) {
         @Override
         public String c() {
            return "\n        DELETE FROM shortcut_items\n        WHERE shortcut_key LIKE ?\n        ";
         }
      };
      this.deleteAllAdapter = new z(database) {
         @Override
         public String c() {
            return "DELETE FROM shortcut_items";
         }
      };
   }

   @Override
   public void insertAll(ShortcutItemEntity... shortcuts) {
      this.database.b();
      this.database.c();

      try {
         f_2 _stmt = this.insertionAdapter.a();
         try {
            for (ShortcutItemEntity shortcut : shortcuts) {
               this.insertionAdapter.a(_stmt, shortcut);
               _stmt.executeInsert();
            }
         } finally {
            this.insertionAdapter.a(_stmt);
         }
         this.database.k();
      } finally {
         this.database.e();
      }

   }

   @Override
   public void insertList(List<ShortcutItemEntity> shortcuts) {
      this.database.b();
      this.database.c();

      try {
         f_2 _stmt = this.insertionAdapter.a();
         try {
            for (ShortcutItemEntity shortcut : shortcuts) {
               this.insertionAdapter.a(_stmt, shortcut);
               _stmt.executeInsert();
            }
         } finally {
            this.insertionAdapter.a(_stmt);
         }
         this.database.k();
      } finally {
         this.database.e();
      }

   }

   @Override
   public List<ShortcutItemEntity> getAll() {
      x_2 _statement = x_2.a("\n        SELECT * FROM shortcut_items\n        ORDER BY position ASC\n        ", 0);
      this.database.b();
      Cursor _cursor = r_2.e.a(this.database, _statement, false, null);

      List<ShortcutItemEntity> _items;
      try {
         int _cursorIndexOfShortcutKey = r_2.e.a(_cursor, "shortcut_key");
         int _cursorIndexOfPosition = r_2.e.a(_cursor, "position");
         int _cursorIndexOfType = r_2.e.a(_cursor, "type");
         int _cursorIndexOfIntentUri = r_2.e.a(_cursor, "intent_uri");
         int _cursorIndexOfPackageName = r_2.e.a(_cursor, "package_name");
         List<ShortcutItemEntity> _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            ShortcutItemEntity _item;
            String _tmpShortcutKey;
            if (_cursor.isNull(_cursorIndexOfShortcutKey)) {
               _tmpShortcutKey = null;
            } else {
               _tmpShortcutKey = _cursor.getString(_cursorIndexOfShortcutKey);
            }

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
         _cursor.close();
         _statement.b();
      }

      return _items;
   }

   @Override
   public void deleteByKey(String shortcutKey) {
      this.database.b();
      f_2 _stmt = this.deletePrefixAdapter.a();
      if (shortcutKey == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, shortcutKey);
      }

      this.database.c();

      try {
         _stmt.executeUpdateDelete();
         this.database.k();
      } finally {
         this.database.e();
         this.deletePrefixAdapter.a(_stmt);
      }

   }

   @Override
   public void delete(ShortcutItemEntity shortcut) {
      this.database.b();
      this.database.c();

      try {
         f_2 _stmt = this.deletionAdapter.a();
         try {
            this.deletionAdapter.a(_stmt, shortcut);
            _stmt.executeUpdateDelete();
         } finally {
            this.deletionAdapter.a(_stmt);
         }
         this.database.k();
      } finally {
         this.database.e();
      }

   }

   @Override
   public void deleteAll() {
      this.database.b();
      f_2 _stmt = this.deleteAllAdapter.a();
      this.database.c();

      try {
         _stmt.executeUpdateDelete();
         this.database.k();
      } finally {
         this.database.e();
         this.deleteAllAdapter.a(_stmt);
      }

   }
}
