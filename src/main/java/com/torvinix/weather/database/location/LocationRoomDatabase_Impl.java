package com.torvinix.weather.database.location;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.weather.data.database.location.LocationDao;
import app.weather.data.database.location.LocationDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Opens the database file holding the Location table and hands out one shared LocationDao.
 */
public final class LocationRoomDatabase_Impl extends LocationRoomDatabase {
  public volatile LocationDao _locationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first string passed after this callback must equal the hash createAllTables writes into
    // room_master_table row 42. A change to the table needs both strings updated together.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d9e24d38627022f46e09095dac151ac5\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Location`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (LocationRoomDatabase_Impl.this.mCallbacks != null) {
          // The size is read once, so entries added to mCallbacks during the loop are not called.
          for (int _i = 0, _size = LocationRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            LocationRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // This is stored before internalInitInvalidationTracker(_db) and the mCallbacks callbacks
        // run, so anything they reach through mDatabase sees this connection.
        LocationRoomDatabase_Impl.this.mDatabase = _db;
        LocationRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (LocationRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = LocationRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            LocationRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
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
        final HashMap<String, TableInfo.Column> _columnsLocation = new HashMap<String, TableInfo.Column>(3);
        _columnsLocation.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLocation.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
        _columnsLocation.put("lng", new TableInfo.Column("lng", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocation = new TableInfo("Location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
        final TableInfo _existingLocation = TableInfo.read(_db, "Location");
        if (! _infoLocation.equals(_existingLocation)) {
          throw new IllegalStateException("Migration didn't properly handle Location(com.torvinix.weather.database.location.Location).\n"
                  + " Expected:\n" + _infoLocation + "\n"
                  + " Found:\n" + _existingLocation);
        }
      }
    }, "d9e24d38627022f46e09095dac151ac5", "740ec42d81d6a017c57511ac841bfc25");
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
    // Location is the only table listed; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Location");
  }

  @Override
  public LocationDao locationDao() {
    // Because the field is volatile, this unlocked read returns only a fully built DAO. The second
    // check under the lock stops two threads from each creating one.
    if (_locationDao != null) {
      return _locationDao;
    } else {
      synchronized(this) {
        if(_locationDao == null) {
          _locationDao = new LocationDaoImpl(this);
        }
        return _locationDao;
      }
    }
  }
}
