/*
 * Builds the SQLite open helper for the settings database: it defines the single Setting table,
 * records the schema identity hash, and checks the live table against the expected columns after a
 * migration. createOpenHelper wraps these schema callbacks in a RoomOpenHelper and hands it to the
 * configured factory. When the database opens, the connection is stored in the shared mDatabase
 * field and invalidation tracking starts before any registered callbacks run.
 * createInvalidationTracker observes only the Setting table, and settingDao builds one
 * SettingDaoImpl per database instance on first use.
 */
package com.torvinix.weather.database.setting;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.weather.data.database.setting.SettingDao;
import app.weather.data.database.setting.SettingDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class SettingRoomDatabase_Impl extends SettingRoomDatabase {
  /**
   * Set lazily by settingDao. Being volatile lets the unlocked read there see an instance fully
   * published by another thread.
   */
  public volatile SettingDao _settingDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first string passed after this callback must equal the hash createAllTables writes into
    // room_master_table row 42. Editing the Setting columns means updating both strings together.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Both flag columns are INTEGER NOT NULL, so every row must supply them. AUTOINCREMENT
        // stops SQLite from reusing ids of deleted rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Setting` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isViewOnboarding` INTEGER NOT NULL, `subscribeWeatherPost` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 overwrites the stored hash rather than adding rows,
        // so this statement can run repeatedly.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5e78d567c7f925937c9407c15f5bdb87\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only Setting is dropped; room_master_table stays and is refilled by createAllTables
        // through its CREATE IF NOT EXISTS and INSERT OR REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `Setting`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (SettingRoomDatabase_Impl.this.mCallbacks != null) {
          // The size is read once, so entries added to mCallbacks during the loop are not called.
          for (int _i = 0, _size = SettingRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            SettingRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // This is stored before internalInitInvalidationTracker(_db) and the mCallbacks callbacks
        // run, so anything they reach through mDatabase sees this connection.
        SettingRoomDatabase_Impl.this.mDatabase = _db;
        SettingRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (SettingRoomDatabase_Impl.this.mCallbacks != null) {
          // Same single size read as in onCreate, so callbacks registered during this loop are
          // skipped.
          for (int _i = 0, _size = SettingRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            SettingRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before migration steps so that full-text sync triggers do not fire while tables are
        // being altered.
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
        final HashMap<String, TableInfo.Column> _columnsSetting = new HashMap<String, TableInfo.Column>(3);
        _columnsSetting.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSetting.put("isViewOnboarding", new TableInfo.Column("isViewOnboarding", "INTEGER", true, 0));
        _columnsSetting.put("subscribeWeatherPost", new TableInfo.Column("subscribeWeatherPost", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSetting = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSetting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSetting = new TableInfo("Setting", _columnsSetting, _foreignKeysSetting, _indicesSetting);
        // Reads the actual columns, foreign keys and indices of Setting from the open connection,
        // so the equality check compares the expected schema against the real one.
        final TableInfo _existingSetting = TableInfo.read(_db, "Setting");
        if (! _infoSetting.equals(_existingSetting)) {
          throw new IllegalStateException("Migration didn't properly handle Setting(com.torvinix.weather.database.setting.Setting).\n"
                  + " Expected:\n" + _infoSetting + "\n"
                  + " Found:\n" + _existingSetting);
        }
      }
    }, "5e78d567c7f925937c9407c15f5bdb87", "39399253ffdee92ade340bada6e41fa1");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // The context feeds the helper builder below, so a null context fails here before any database
    // file is opened.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The configuration name selects the database, and _openCallback is the callback the helper
    // receives for its create, upgrade and open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    // The configured factory is the framework SQLite open helper factory
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no shadow tables or views, so only writes to
    // Setting trigger invalidation.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Setting");
  }

  @Override
  public SettingDao settingDao() {
    // Fast path without locking. The second null check inside the lock stops two racing threads
    // from each building a SettingDaoImpl.
    if (_settingDao != null) {
      return _settingDao;
    } else {
      synchronized(this) {
        if(_settingDao == null) {
          _settingDao = new SettingDaoImpl(this);
        }
        return _settingDao;
      }
    }
  }
}
