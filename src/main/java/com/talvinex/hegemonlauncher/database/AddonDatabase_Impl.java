/*
 * Implements a Room database over one table, stremio_addons, whose thirteen columns are all NOT
 * NULL with id as the text primary key. Room drives the open delegate to create, drop, open,
 * pre-migrate and validate that table. Callers reach its rows through one lazily built DAO.
 * Validation rebuilds the expected table layout and compares it with what SQLite reports,
 * returning a failed result on any difference.
 */
package com.talvinex.hegemonlauncher.database;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLite;
import androidx.room.util.TableInfo;
import androidx.room.util.DBUtil;
import androidx.room.RoomOpenDelegate;
import androidx.room.InvalidationTracker;
import com.talvinex.hegemonlauncher.data.addon.StremioAddonDao;
import com.talvinex.hegemonlauncher.data.addon.StremioAddonDao_Impl;


import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AddonDatabase_Impl extends AddonDatabase {
   public static final int $stable = 0;
   /**
    * volatile lets the unlocked first read in stremioAddonDao see a DAO that another thread has
    * fully published.
    */
   private volatile StremioAddonDao _stremioAddonDao;

   @Override
   public List getAutoMigrations(Map autoMigrationSpecsMap) {
      // An empty list means this class gives Room no generated automatic migrations.
      return new ArrayList();
   }

   @Override
   public Set getRequiredAutoMigrationSpecs() {
      return new HashSet();
   }

   @Override
   protected Map getRequiredTypeConverters() {
      Map _result = new HashMap();
      // The DAO is mapped to an empty list because its queries need no type converters.
      _result.put(StremioAddonDao.class, Collections.emptyList());
      return _result;
   }

   @Override
   public StremioAddonDao stremioAddonDao() {
      // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
      // null check inside the lock stops two racing threads from each creating one.
      if(this._stremioAddonDao != null) {
         return this._stremioAddonDao;
      } else {
         synchronized(this) {
            if(this._stremioAddonDao == null) {
               this._stremioAddonDao = new StremioAddonDao_Impl(this);
            }

            return this._stremioAddonDao;
         }
      }
   }

    @Override
    public void clearAllTables() {
        // Room's first argument says whether the tables have foreign keys, and this table declares
        // none.
        super.performClear(false, "stremio_addons");
    }


   @Override
   protected InvalidationTracker createInvalidationTracker() {
      // The two empty maps mean no shadow tables and no views, so only changes to stremio_addons
      // notify observers.
      return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "stremio_addons");
   }

   @Override
   protected RoomOpenDelegate createOpenDelegate() {
      // Schema version 3 with two hash strings. The first must equal the identity hash stored in
      // room_master_table, or Room treats the file as a different schema.
      return new RoomOpenDelegate(3, "3ed7476ac280d32d7f4e065af8757195", "8fcb872f973716aaf75b6fc936b90a04") {
         @Override
         public void createAllTables(SQLiteConnection db) {
            SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `stremio_addons` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `version` TEXT NOT NULL, `manifestUrl` TEXT NOT NULL, `transportUrl` TEXT NOT NULL, `description` TEXT NOT NULL, `resources` TEXT NOT NULL, `types` TEXT NOT NULL, `idPrefixes` TEXT NOT NULL, `manifestJson` TEXT NOT NULL, `isEnabled` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `installedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // INSERT OR REPLACE at a fixed id keeps room_master_table at a single row that is
            // overwritten on each create.
            SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3ed7476ac280d32d7f4e065af8757195')");
         }

         @Override
         public void dropAllTables(SQLiteConnection db) {
            SQLite.execSQL(db, "DROP TABLE IF EXISTS `stremio_addons`");
         }

         @Override
         public void onCreate(SQLiteConnection db) {
         }

         @Override
         public void onOpen(SQLiteConnection db) {
            // Change tracking is set up on every open, so that writes through this connection
            // reach observers.
            AddonDatabase_Impl.this.internalInitInvalidationTracker(db);
         }

         @Override
         public void onPostMigrate(SQLiteConnection db) {
         }

         @Override
         public void onPreMigrate(SQLiteConnection connection) {
            // Drops full-text search sync triggers before Room runs the migration steps.
            DBUtil.dropFtsSyncTriggers(connection);
         }

         @Override
         public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection _connection) {
            HashMap columns = new HashMap(13);
            // Only id has primary-key position 1, and every other column uses 0, matching PRIMARY
            // KEY(`id`) in the create statement.
            columns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
            columns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
            columns.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, 1));
            columns.put("manifestUrl", new TableInfo.Column("manifestUrl", "TEXT", true, 0, null, 1));
            columns.put("transportUrl", new TableInfo.Column("transportUrl", "TEXT", true, 0, null, 1));
            columns.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
            columns.put("resources", new TableInfo.Column("resources", "TEXT", true, 0, null, 1));
            columns.put("types", new TableInfo.Column("types", "TEXT", true, 0, null, 1));
            columns.put("idPrefixes", new TableInfo.Column("idPrefixes", "TEXT", true, 0, null, 1));
            columns.put("manifestJson", new TableInfo.Column("manifestJson", "TEXT", true, 0, null, 1));
            columns.put("isEnabled", new TableInfo.Column("isEnabled", "INTEGER", true, 0, null, 1));
            columns.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, 1));
            columns.put("installedAt", new TableInfo.Column("installedAt", "INTEGER", true, 0, null, 1));
            HashSet foreignKeys = new HashSet(0);
            HashSet indices = new HashSet(0);
            TableInfo expected = new TableInfo("stremio_addons", columns, foreignKeys, indices);
            // TableInfo.read loads the table's actual layout from the connection. On a mismatch
            // the failure message prints both the expected and the found layouts.
            TableInfo found = TableInfo.read(_connection, "stremio_addons");
            return !expected.equals(found) ? new RoomOpenDelegate.ValidationResult(false, "stremio_addons(com.talvinex.hegemonlauncher.data.addon.StremioAddon).\n Expected:\n" + expected + "\n Found:\n" + found) : new RoomOpenDelegate.ValidationResult(true, null);
         }
      };
   }
}
