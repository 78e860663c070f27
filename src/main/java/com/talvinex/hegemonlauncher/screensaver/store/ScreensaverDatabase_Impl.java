/*
 * Backs ScreensaverDatabase with the schema of its one table, screensaver_images. Room opens the
 * file through the delegate returned by createOpenDelegate: it runs createAllTables on a new file,
 * onOpen to start change tracking, and onValidateSchema to compare the table on disk with the
 * expected columns. The DAO is created on the first request and shared after that. No
 * auto-migrations are declared, so a changed schema relies on the destructive fallback set in
 * getDatabase.
 */
package com.talvinex.hegemonlauncher.screensaver.store;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Schema and DAO wiring for the single screensaver_images table (what Room would generate).
 */
public final class ScreensaverDatabase_Impl extends ScreensaverDatabase {
   /**
    * Identity hash written into room_master_table. Room compares it with the stored value when
    * opening, so it must change together with the table definition.
    */
   private static final String HASH = "5c0f3b5e2d0a4f7e9a1b6c8d3e2f1a09";
   private volatile ScreensaverImageDao _imageDao;

   @Override
   public List getAutoMigrations(Map autoMigrationSpecsMap) {
      return new ArrayList();
   }

   @Override
   public Set getRequiredAutoMigrationSpecs() {
      return new HashSet();
   }

   /**
    * The DAO uses no type converters, so it maps to an empty list.
    */
   @Override
   protected Map getRequiredTypeConverters() {
      Map _result = new HashMap();
      _result.put(ScreensaverImageDao.class, Collections.emptyList());
      return _result;
   }

   @Override
   public ScreensaverImageDao imageDao() {
      if (this._imageDao != null) {
         return this._imageDao;
      }
      // The second check under the lock stops concurrent first callers from creating two DAOs, and
      // the volatile field publishes the finished one.
      synchronized (this) {
         if (this._imageDao == null) {
            this._imageDao = new ScreensaverImageDao_Impl(this);
         }
         return this._imageDao;
      }
   }

   @Override
   public void clearAllTables() {
      super.performClear(false, "screensaver_images");
   }

   @Override
   protected InvalidationTracker createInvalidationTracker() {
      // Only screensaver_images is tracked, with no shadow tables or views, so writes to that
      // table reach Room's invalidation observers.
      return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "screensaver_images");
   }

   @Override
   protected RoomOpenDelegate createOpenDelegate() {
      // Version 1 must equal the version in the @Database annotation.
      return new RoomOpenDelegate(1, HASH, HASH) {
         @Override
         public void createAllTables(SQLiteConnection db) {
            // NOT NULL follows the entity's non-null properties. licenseUrl, pageUrl and meta may
            // be null, and lastShownAt defaults to 0 for rows inserted without it.
            SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `screensaver_images` (`id` TEXT NOT NULL, `theme` TEXT NOT NULL, `file` TEXT NOT NULL, `bytes` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `author` TEXT NOT NULL, `license` TEXT NOT NULL, `licenseUrl` TEXT, `sourceName` TEXT NOT NULL, `pageUrl` TEXT, `downloadedAt` INTEGER NOT NULL, `title` TEXT NOT NULL, `meta` TEXT, `lastShownAt` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
            SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + HASH + "')");
         }

         @Override
         public void dropAllTables(SQLiteConnection db) {
            // Used when Room rebuilds the database destructively; createAllTables then recreates
            // the table.
            SQLite.execSQL(db, "DROP TABLE IF EXISTS `screensaver_images`");
         }

         @Override
         public void onCreate(SQLiteConnection db) {
         }

         @Override
         public void onOpen(SQLiteConnection db) {
            ScreensaverDatabase_Impl.this.internalInitInvalidationTracker(db);
         }

         @Override
         public void onPostMigrate(SQLiteConnection db) {
         }

         @Override
         public void onPreMigrate(SQLiteConnection connection) {
            DBUtil.dropFtsSyncTriggers(connection);
         }

         @Override
         public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection _connection) {
            HashMap columns = new HashMap(15);
            // The Column arguments are the name, SQL type, not-null flag, primary-key position (1
            // only for id), default value and a final flag. They must mirror the CREATE TABLE
            // statement, or validation fails.
            columns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
            columns.put("theme", new TableInfo.Column("theme", "TEXT", true, 0, null, 1));
            columns.put("file", new TableInfo.Column("file", "TEXT", true, 0, null, 1));
            columns.put("bytes", new TableInfo.Column("bytes", "INTEGER", true, 0, null, 1));
            columns.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
            columns.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
            columns.put("author", new TableInfo.Column("author", "TEXT", true, 0, null, 1));
            columns.put("license", new TableInfo.Column("license", "TEXT", true, 0, null, 1));
            columns.put("licenseUrl", new TableInfo.Column("licenseUrl", "TEXT", false, 0, null, 1));
            columns.put("sourceName", new TableInfo.Column("sourceName", "TEXT", true, 0, null, 1));
            columns.put("pageUrl", new TableInfo.Column("pageUrl", "TEXT", false, 0, null, 1));
            columns.put("downloadedAt", new TableInfo.Column("downloadedAt", "INTEGER", true, 0, null, 1));
            columns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
            columns.put("meta", new TableInfo.Column("meta", "TEXT", false, 0, null, 1));
            columns.put("lastShownAt", new TableInfo.Column("lastShownAt", "INTEGER", true, 0, "0", 1));
            TableInfo expected = new TableInfo("screensaver_images", columns, new HashSet(0), new HashSet(0));
            TableInfo found = TableInfo.read(_connection, "screensaver_images");
            // Any difference in columns, types, nullability or defaults gives a failed result
            // whose message lists the expected and found tables, and Room then refuses to open the
            // database.
            return !expected.equals(found) ? new RoomOpenDelegate.ValidationResult(false, "screensaver_images(com.talvinex.hegemonlauncher.screensaver.store.ScreensaverImageEntity).\n Expected:\n" + expected + "\n Found:\n" + found) : new RoomOpenDelegate.ValidationResult(true, null);
         }
      };
   }
}
