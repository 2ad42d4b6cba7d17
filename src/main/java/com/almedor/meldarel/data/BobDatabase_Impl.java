package com.almedor.meldarel.data;

import app.ralnenex.dao.NovoDoseDao;
import app.ralnenex.dao.NovoDoseDaoImpl;
import app.ralnenex.dao.RalneNexDao;
import app.ralnenex.dao.RalneNexDaoImpl;

import androidx.room.InvalidationTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import v3.y_2;

import z3.l_2;

public final class BobDatabase_Impl extends BobDatabase {
  /**
   * Volatile lets the unsynchronized check in the getters see a fully built DAO.
   */
  public volatile RalneNexDao _ralneNexDao;

  public volatile NovoDoseDao _doseDao;

  // Schema version 1 together with its identity hashes
  @Override
  public y_2 h() {
    final y_2 _openDelegate = new y_2(1, "3324427f9baeebea8d8529608d11e7f2", "70083508f09d4ffa90b512663935b84e") {
      // Creates both tables and records the identity hash
      @Override
      public void a(final c4.b_2 connection) {
        c4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `RalneNex` (`penId` TEXT NOT NULL, `insulinType` TEXT NOT NULL, `insulinBrand` TEXT NOT NULL, PRIMARY KEY(`penId`))");
        // The composite key makes a second dose with the same penId and penRelativeTimestamp
        // conflict with the first. Amount is the only column that may hold null.
        c4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `NovoDose` (`penId` TEXT NOT NULL, `penRelativeTimestamp` INTEGER NOT NULL, `date` INTEGER NOT NULL, `amount` REAL, `statusReporter` INTEGER NOT NULL, `penStatus` INTEGER NOT NULL, `category` TEXT NOT NULL, PRIMARY KEY(`penId`, `penRelativeTimestamp`))");
        c4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the first hash passed to the constructor above, so
        // change both together. Row id is fixed at 42 so the replace always keeps a single row.
        c4.a_2.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3324427f9baeebea8d8529608d11e7f2')");
      }

      // Drops both tables
      @Override
      public void b(final c4.b_2 connection) {
        c4.a_2.a(connection, "DROP TABLE IF EXISTS `RalneNex`");
        c4.a_2.a(connection, "DROP TABLE IF EXISTS `NovoDose`");
      }

      @Override
      public void f(final c4.b_2 connection) {
      }

      @Override
      public void g(final c4.b_2 connection) {
        BobDatabase_Impl.this.B(connection);
      }

      @Override
      public void h(final c4.b_2 connection) {
      }

      @Override
      public void i(final c4.b_2 connection) {
        z3.a_2.a(connection);
      }

      // Compares the tables found in the database with the expected layout
      @Override
      public y_2.a_2 j(final c4.b_2 connection) {
        final Map<String, l_2.a_2> _columnsRalneNex = new HashMap<String, l_2.a_2>(3);
        _columnsRalneNex.put("penId", new l_2.a_2("penId", "TEXT", true, 1, null, 1));
        _columnsRalneNex.put("insulinType", new l_2.a_2("insulinType", "TEXT", true, 0, null, 1));
        _columnsRalneNex.put("insulinBrand", new l_2.a_2("insulinBrand", "TEXT", true, 0, null, 1));
        final Set _foreignKeysRalneNex = new HashSet<>(0);
        final Set _indicesRalneNex = new HashSet<>(0);
        final l_2 _infoRalneNex = new l_2("RalneNex", _columnsRalneNex, _foreignKeysRalneNex, _indicesRalneNex);
        final l_2 _existingRalneNex = l_2.a(connection, "RalneNex");
        // This returns at the first mismatching table, so NovoDose is only compared when RalneNex
        // matches.
        if (!_infoRalneNex.equals(_existingRalneNex)) {
          return new y_2.a_2(false, "RalneNex(com.almedor.meldarel.model.RalneNex).\n"
                  + " Expected:\n" + _infoRalneNex + "\n"
                  + " Found:\n" + _existingRalneNex);
        }
        final Map<String, l_2.a_2> _columnsNovoDose = new HashMap<String, l_2.a_2>(7);
        _columnsNovoDose.put("penId", new l_2.a_2("penId", "TEXT", true, 1, null, 1));
        // The fourth argument is the column's position in the primary key: penId is 1,
        // penRelativeTimestamp is 2, and all others are 0.
        _columnsNovoDose.put("penRelativeTimestamp", new l_2.a_2("penRelativeTimestamp", "INTEGER", true, 2, null, 1));
        _columnsNovoDose.put("date", new l_2.a_2("date", "INTEGER", true, 0, null, 1));
        // The false here matches the missing NOT NULL on amount in the CREATE statement, so the
        // two must change together.
        _columnsNovoDose.put("amount", new l_2.a_2("amount", "REAL", false, 0, null, 1));
        _columnsNovoDose.put("statusReporter", new l_2.a_2("statusReporter", "INTEGER", true, 0, null, 1));
        _columnsNovoDose.put("penStatus", new l_2.a_2("penStatus", "INTEGER", true, 0, null, 1));
        _columnsNovoDose.put("category", new l_2.a_2("category", "TEXT", true, 0, null, 1));
        final Set _foreignKeysNovoDose = new HashSet<>(0);
        final Set _indicesNovoDose = new HashSet<>(0);
        final l_2 _infoNovoDose = new l_2("NovoDose", _columnsNovoDose, _foreignKeysNovoDose, _indicesNovoDose);
        final l_2 _existingNovoDose = l_2.a(connection, "NovoDose");
        if (!_infoNovoDose.equals(_existingNovoDose)) {
          return new y_2.a_2(false, "NovoDose(com.almedor.meldarel.model.NovoDose).\n"
                  + " Expected:\n" + _infoNovoDose + "\n"
                  + " Found:\n" + _existingNovoDose);
        }
        return new y_2.a_2(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public InvalidationTracker g() {
    final Map _shadowTablesMap = new HashMap<>(0);
    final Map _viewTables = new HashMap<>(0);
    // These names must match the tables created above.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RalneNex", "NovoDose");
  }

  @Override
  public List j(final Map autoMigrationSpecsMap) {
    return new ArrayList<>();
  }

  @Override
  public Set q() {
    final Set _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map t() {
    final Map _daoImplementationsMap = new HashMap<>();
    _daoImplementationsMap.put(RalneNexDao.class, RalneNexDaoImpl.emptyList());
    _daoImplementationsMap.put(NovoDoseDao.class, NovoDoseDaoImpl.emptyList());
    return _daoImplementationsMap;
  }

  @Override
  public RalneNexDao getBobEntryDao() {
    if (_ralneNexDao != null) {
      return _ralneNexDao;
    } else {
      // The second null check inside the lock stops two threads from each creating a DAO, so every
      // caller gets the same instance.
      synchronized(this) {
        if(_ralneNexDao == null) {
          _ralneNexDao = new RalneNexDaoImpl(this);
        }
        return _ralneNexDao;
      }
    }
  }

  @Override
  public NovoDoseDao getBobQueryDao() {
    if (_doseDao != null) {
      return _doseDao;
    } else {
      synchronized(this) {
        if(_doseDao == null) {
          _doseDao = new NovoDoseDaoImpl(this);
        }
        return _doseDao;
      }
    }
  }
}
