package com.torvinix.weather.database.location;

import android.content.Context;

import c.t.g_2;
import c.t.j_2;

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
  public c.v.a.c_2 a(c.t.b configuration) {
    // The first string passed after this callback must equal the hash that a writes into
    // room_master_table row 42. A change to the table needs both strings updated together.
    final j_2 _openCallback = new j_2(configuration, new j_2.a(1) {
      @Override
      public void a(c.v.a.b _db) {
        ((c.v.a.g.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS `Location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL)");
        ((c.v.a.g.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((c.v.a.g.a) _db).e.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d9e24d38627022f46e09095dac151ac5\")");
      }

      @Override
      public void b(c.v.a.b _db) {
        ((c.v.a.g.a) _db).e.execSQL("DROP TABLE IF EXISTS `Location`");
      }

      @Override
      public void c(c.v.a.b _db) {
        if (LocationRoomDatabase_Impl.this.g_4 != null) {
          // The size is read once, so entries added to g_4 during the loop are not called.
          for (int _i = 0, _size = LocationRoomDatabase_Impl.this.g_4.size(); _i < _size; _i++) {
            LocationRoomDatabase_Impl.this.g_4.get(_i).a();
          }
        }
      }

      @Override
      public void d(c.v.a.b _db) {
        // This is stored before a(_db) and the g_4 callbacks run, so anything they reach through
        // a_3 sees this connection.
        LocationRoomDatabase_Impl.this.a_3 = _db;
        LocationRoomDatabase_Impl.this.a(_db);
        if (LocationRoomDatabase_Impl.this.g_4 != null) {
          for (int _i = 0, _size = LocationRoomDatabase_Impl.this.g_4.size(); _i < _size; _i++) {
            LocationRoomDatabase_Impl.this.g_4.get(_i).b();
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
        final HashMap<String, c.t.p.b.a> _columnsLocation = new HashMap<String, c.t.p.b.a>(3);
        _columnsLocation.put("id", new c.t.p.b.a("id", "INTEGER", true, 1));
        _columnsLocation.put("lat", new c.t.p.b.a("lat", "REAL", true, 0));
        _columnsLocation.put("lng", new c.t.p.b.a("lng", "REAL", true, 0));
        final HashSet<c.t.p.b.b_2> _foreignKeysLocation = new HashSet<c.t.p.b.b_2>(0);
        final HashSet<c.t.p.b.d_2> _indicesLocation = new HashSet<c.t.p.b.d_2>(0);
        final c.t.p.b _infoLocation = new c.t.p.b("Location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
        final c.t.p.b _existingLocation = c.t.p.b.a(_db, "Location");
        if (! _infoLocation.equals(_existingLocation)) {
          throw new IllegalStateException("Migration didn't properly handle Location(com.torvinix.weather.database.location.Location).\n"
                  + " Expected:\n" + _infoLocation + "\n"
                  + " Found:\n" + _existingLocation);
        }
      }
    }, "d9e24d38627022f46e09095dac151ac5", "740ec42d81d6a017c57511ac841bfc25");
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
    // Location is the only table listed; there are no shadow tables or views.
    return new g_2(this, _shadowTablesMap, _viewTables, "Location");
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
