package com.torvinix.weather.database.setting;

import android.content.Context;

import c.t.g_2;
import c.t.j_2;

import app.weather.data.database.setting.SettingDao;
import app.weather.data.database.setting.SettingDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Opens the database file holding the Setting table and hands out one shared SettingDao.
 */
public final class SettingRoomDatabase_Impl extends SettingRoomDatabase {
  public volatile SettingDao _settingDao;

  @Override
  public c.v.a.c_2 a(c.t.b configuration) {
    // The first string passed after this callback must equal the hash that a writes into
    // room_master_table row 42. Editing the Setting columns means updating both strings together.
    final j_2 _openCallback = new j_2(configuration, new j_2.a(1) {
      @Override
      public void a(c.v.a.b _db) {
        ((c.v.a.g.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS `Setting` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isViewOnboarding` INTEGER NOT NULL, `subscribeWeatherPost` INTEGER NOT NULL)");
        ((c.v.a.g.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((c.v.a.g.a) _db).e.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5e78d567c7f925937c9407c15f5bdb87\")");
      }

      @Override
      public void b(c.v.a.b _db) {
        ((c.v.a.g.a) _db).e.execSQL("DROP TABLE IF EXISTS `Setting`");
      }

      @Override
      public void c(c.v.a.b _db) {
        if (SettingRoomDatabase_Impl.this.g_4 != null) {
          // The size is read once, so entries added to g_4 during the loop are not called.
          for (int _i = 0, _size = SettingRoomDatabase_Impl.this.g_4.size(); _i < _size; _i++) {
            SettingRoomDatabase_Impl.this.g_4.get(_i).a();
          }
        }
      }

      @Override
      public void d(c.v.a.b _db) {
        // This is stored before a(_db) and the g_4 callbacks run, so anything they reach through
        // a_3 sees this connection.
        SettingRoomDatabase_Impl.this.a_3 = _db;
        SettingRoomDatabase_Impl.this.a(_db);
        if (SettingRoomDatabase_Impl.this.g_4 != null) {
          for (int _i = 0, _size = SettingRoomDatabase_Impl.this.g_4.size(); _i < _size; _i++) {
            SettingRoomDatabase_Impl.this.g_4.get(_i).b();
          }
        }
      }

      @Override
      public void f(c.v.a.b _db) {
        c.t.p.a.a(_db);
      }

      @Override
      public void e(c.v.a.b _db) {
      }

      @Override
      public void g(c.v.a.b _db) {
        // These entries must match the CREATE TABLE text in a, column for column, in name, type
        // and NOT NULL. Any difference makes the check below throw, and the database then fails to
        // open.
        final HashMap<String, c.t.p.b.a> _columnsSetting = new HashMap<String, c.t.p.b.a>(3);
        _columnsSetting.put("id", new c.t.p.b.a("id", "INTEGER", true, 1));
        _columnsSetting.put("isViewOnboarding", new c.t.p.b.a("isViewOnboarding", "INTEGER", true, 0));
        _columnsSetting.put("subscribeWeatherPost", new c.t.p.b.a("subscribeWeatherPost", "INTEGER", true, 0));
        final HashSet<c.t.p.b.b_2> _foreignKeysSetting = new HashSet<c.t.p.b.b_2>(0);
        final HashSet<c.t.p.b.d_2> _indicesSetting = new HashSet<c.t.p.b.d_2>(0);
        final c.t.p.b _infoSetting = new c.t.p.b("Setting", _columnsSetting, _foreignKeysSetting, _indicesSetting);
        final c.t.p.b _existingSetting = c.t.p.b.a(_db, "Setting");
        if (! _infoSetting.equals(_existingSetting)) {
          throw new IllegalStateException("Migration didn't properly handle Setting(com.torvinix.weather.database.setting.Setting).\n"
                  + " Expected:\n" + _infoSetting + "\n"
                  + " Found:\n" + _existingSetting);
        }
      }
    }, "5e78d567c7f925937c9407c15f5bdb87", "39399253ffdee92ade340bada6e41fa1");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // A missing context fails here, before any helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final c.v.a.c_2.b _sqliteConfig = new c.v.a.c_2.b(_context, _name, _openCallback);
    // The configured factory is the framework SQLite open helper factory
    return ((c.v.a.g.c_2) configuration.a).a(_sqliteConfig);
  }

  @Override
  public g_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Setting is the only table listed; there are no shadow tables or views.
    return new g_2(this, _shadowTablesMap, _viewTables, "Setting");
  }

  @Override
  public SettingDao settingDao() {
    // Because the field is volatile, this unlocked read returns only a fully built DAO. The second
    // check under the lock stops two threads from each creating one.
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
