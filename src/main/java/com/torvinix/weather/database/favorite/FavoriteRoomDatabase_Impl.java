package com.torvinix.weather.database.favorite;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.weather.data.database.favorite.FavoriteDao;
import app.weather.data.database.favorite.FavoriteDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Opens the database file holding the FavoriteLocation table and hands out one shared
 * FavoriteDao.
 */
public final class FavoriteRoomDatabase_Impl extends FavoriteRoomDatabase {
  public volatile FavoriteDao _favoriteDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first string passed after this callback must equal the hash createAllTables writes into
    // room_master_table row 42. A change to the table needs both strings updated together.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteLocation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"47034864d05ad82e0dec90ffca9840a5\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `FavoriteLocation`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (FavoriteRoomDatabase_Impl.this.mCallbacks != null) {
          // The size is read once, so entries added to mCallbacks during the loop are not called.
          for (int _i = 0, _size = FavoriteRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            FavoriteRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // This is stored before internalInitInvalidationTracker(_db) and the mCallbacks callbacks
        // run, so anything they reach through mDatabase sees this connection.
        FavoriteRoomDatabase_Impl.this.mDatabase = _db;
        FavoriteRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (FavoriteRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = FavoriteRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            FavoriteRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // These entries must match the CREATE TABLE text in createAllTables, column for column, in name, type
        // and NOT NULL. Any difference makes the check below throw, and the database then fails to
        // open.
        final HashMap<String, TableInfo.Column> _columnsFavoriteLocation = new HashMap<String, TableInfo.Column>(2);
        _columnsFavoriteLocation.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFavoriteLocation.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteLocation = new TableInfo("FavoriteLocation", _columnsFavoriteLocation, _foreignKeysFavoriteLocation, _indicesFavoriteLocation);
        final TableInfo _existingFavoriteLocation = TableInfo.read(_db, "FavoriteLocation");
        if (! _infoFavoriteLocation.equals(_existingFavoriteLocation)) {
          throw new IllegalStateException("Migration didn't properly handle FavoriteLocation(weather.app.core.data.favorite.FavoriteLocation).\n"
                  + " Expected:\n" + _infoFavoriteLocation + "\n"
                  + " Found:\n" + _existingFavoriteLocation);
        }
      }
    }, "47034864d05ad82e0dec90ffca9840a5", "076aaab0ad7ee3672a187f7981a876c4");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // A missing context fails here, before any helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    // The configured factory is the framework SQLite open helper factory
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // FavoriteLocation is the only table listed; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FavoriteLocation");
  }

  @Override
  public FavoriteDao favoriteDao() {
    // Because the field is volatile, this unlocked read returns only a fully built DAO. The second
    // check under the lock stops two threads from each creating one.
    if (_favoriteDao != null) {
      return _favoriteDao;
    } else {
      synchronized(this) {
        if(_favoriteDao == null) {
          _favoriteDao = new FavoriteDaoImpl(this);
        }
        return _favoriteDao;
      }
    }
  }
}
