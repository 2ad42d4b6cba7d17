/*
 * Implements the database for two tables: RalneNex, keyed by penId, and NovoDose, keyed by penId
 * plus penRelativeTimestamp. It supplies an open delegate that creates, drops and validates those
 * tables, an invalidation tracker over both, and lazily built DAOs. On open, the delegate sets up
 * the invalidation tracker through the outer instance. Validation builds the expected TableInfo in
 * code, reads the real one with TableInfo.read, and reports both layouts on any difference. Each
 * DAO getter builds its implementation once and passes it this database.
 */
package com.almedor.meldarel.data;

import app.ralnenex.dao.NovoDoseDao;
import app.ralnenex.dao.NovoDoseDaoImpl;
import app.ralnenex.dao.RalneNexDao;
import app.ralnenex.dao.RalneNexDaoImpl;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Reflection;

public final class BobDatabase_Impl extends BobDatabase {
  /**
   * Set once under the lock in getRalneNexDao; volatile so a thread reading it outside the lock
   * sees a fully built instance.
   */
  public volatile RalneNexDao _ralneNexDao;

  /**
   * Follows the same lazy rule as _ralneNexDao and is filled by getNovoDoseDao.
   */
  public volatile NovoDoseDao _novoDoseDao;

  // Schema version 1 together with its identity hashes
  @Override
  public RoomOpenDelegate createOpenDelegate() {
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "3324427f9baeebea8d8529608d11e7f2", "7068d653b7717070544b8b1abe08316f") {
      // Creates both tables and records the identity hash
      @Override
      public void createAllTables(final SQLiteConnection connection) {
        // IF NOT EXISTS lets this run on a file that already has the table without failing.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `RalneNex` (`penId` TEXT NOT NULL, `insulinType` TEXT NOT NULL, `insulinBrand` TEXT NOT NULL, PRIMARY KEY(`penId`))");
        // The composite primary key means two doses from the same pen must differ in
        // penRelativeTimestamp; amount is the only nullable column.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `NovoDose` (`penId` TEXT NOT NULL, `penRelativeTimestamp` INTEGER NOT NULL, `date` INTEGER NOT NULL, `amount` REAL, `statusReporter` INTEGER NOT NULL, `penStatus` INTEGER NOT NULL, `category` TEXT NOT NULL, PRIMARY KEY(`penId`, `penRelativeTimestamp`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row for the fixed id, so running creation again
        // overwrites the stored hash instead of adding a row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3324427f9baeebea8d8529608d11e7f2')");
      }

      // Drops both tables
      @Override
      public void dropAllTables(final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `RalneNex`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `NovoDose`");
      }

      @Override
      public void onCreate(final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(final SQLiteConnection connection) {
        // Runs on each open so the tracker from createInvalidationTracker is set up for this
        // connection.
        BobDatabase_Impl.this.internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPostMigrate(final SQLiteConnection connection) {
      }

      @Override
      public void onPreMigrate(final SQLiteConnection connection) {
        // Removes full-text sync triggers before any migration runs.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // Compares the tables found in the database with the expected layout
      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsRalneNex = new HashMap<String, TableInfo.Column>(3);
        // The number after the notNull flag is the primary key position, so 1 marks penId as the
        // key and 0 marks a non-key column.
        _columnsRalneNex.put("penId", new TableInfo.Column("penId", "TEXT", true, 1, null, 1));
        _columnsRalneNex.put("insulinType", new TableInfo.Column("insulinType", "TEXT", true, 0, null, 1));
        _columnsRalneNex.put("insulinBrand", new TableInfo.Column("insulinBrand", "TEXT", true, 0, null, 1));
        final Set _foreignKeysRalneNex = new HashSet<>(0);
        final Set _indicesRalneNex = new HashSet<>(0);
        final TableInfo _infoRalneNex = new TableInfo("RalneNex", _columnsRalneNex, _foreignKeysRalneNex, _indicesRalneNex);
        final TableInfo _existingRalneNex = TableInfo.read(connection, "RalneNex");
        // This returns at the first mismatching table, so NovoDose is only compared when RalneNex
        // matches.
        if (!_infoRalneNex.equals(_existingRalneNex)) {
          return new RoomOpenDelegate.ValidationResult(false, "RalneNex(com.almedor.meldarel.model.RalneNex).\n"
                  + " Expected:\n" + _infoRalneNex + "\n"
                  + " Found:\n" + _existingRalneNex);
        }
        final Map<String, TableInfo.Column> _columnsNovoDose = new HashMap<String, TableInfo.Column>(7);
        _columnsNovoDose.put("penId", new TableInfo.Column("penId", "TEXT", true, 1, null, 1));
        // Key position 2, after penId at 1, matches PRIMARY KEY(`penId`, `penRelativeTimestamp`);
        // swapping the order makes validation fail.
        _columnsNovoDose.put("penRelativeTimestamp", new TableInfo.Column("penRelativeTimestamp", "INTEGER", true, 2, null, 1));
        _columnsNovoDose.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        // notNull is false to match amount REAL without NOT NULL in createAllTables; changing one
        // without the other makes validation fail.
        _columnsNovoDose.put("amount", new TableInfo.Column("amount", "REAL", false, 0, null, 1));
        _columnsNovoDose.put("statusReporter", new TableInfo.Column("statusReporter", "INTEGER", true, 0, null, 1));
        _columnsNovoDose.put("penStatus", new TableInfo.Column("penStatus", "INTEGER", true, 0, null, 1));
        _columnsNovoDose.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
        final Set _foreignKeysNovoDose = new HashSet<>(0);
        final Set _indicesNovoDose = new HashSet<>(0);
        final TableInfo _infoNovoDose = new TableInfo("NovoDose", _columnsNovoDose, _foreignKeysNovoDose, _indicesNovoDose);
        final TableInfo _existingNovoDose = TableInfo.read(connection, "NovoDose");
        if (!_infoNovoDose.equals(_existingNovoDose)) {
          return new RoomOpenDelegate.ValidationResult(false, "NovoDose(com.almedor.meldarel.model.NovoDose).\n"
                  + " Expected:\n" + _infoNovoDose + "\n"
                  + " Found:\n" + _existingNovoDose);
        }
        // Reached only when both tables match; the null message means no error.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final Map _shadowTablesMap = new HashMap<>(0);
    final Map _viewTables = new HashMap<>(0);
    // The tracker watches only the tables named here, so they must match those created in
    // createAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RalneNex", "NovoDose");
  }

  @Override
  public void clearAllTables() {
    // Passes false as the foreign-key flag, which fits both foreign-key sets being empty in
    // onValidateSchema.
    super.performClear(false, "RalneNex", "NovoDose");
  }

  @Override
  public List createAutoMigrations(final Map autoMigrationSpecsMap) {
    // No auto migrations are defined, so the spec map is ignored and an empty list is returned.
    return new ArrayList<>();
  }

  @Override
  public Set getRequiredAutoMigrationSpecClasses() {
    final Set _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map getRequiredTypeConverterClasses() {
    final Map _daoImplementationsMap = new HashMap<>();
    // Maps each DAO's Kotlin class to the converters its implementation reports needing.
    _daoImplementationsMap.put(Reflection.getOrCreateKotlinClass(RalneNexDao.class), RalneNexDaoImpl.getRequiredConverters());
    _daoImplementationsMap.put(Reflection.getOrCreateKotlinClass(NovoDoseDao.class), NovoDoseDaoImpl.getRequiredConverters());
    return _daoImplementationsMap;
  }

  @Override
  public RalneNexDao getRalneNexDao() {
    // Fast path without locking once the field is set.
    if (_ralneNexDao != null) {
      return _ralneNexDao;
    } else {
      synchronized(this) {
        // Checked again inside the lock because another thread may have built the DAO between the
        // first check and taking the lock.
        if(_ralneNexDao == null) {
          _ralneNexDao = new RalneNexDaoImpl(this);
        }
        return _ralneNexDao;
      }
    }
  }

  @Override
  public NovoDoseDao getNovoDoseDao() {
    if (_novoDoseDao != null) {
      return _novoDoseDao;
    } else {
      synchronized(this) {
        // Uses the same double check as getRalneNexDao.
        if(_novoDoseDao == null) {
          _novoDoseDao = new NovoDoseDaoImpl(this);
        }
        return _novoDoseDao;
      }
    }
  }
}
