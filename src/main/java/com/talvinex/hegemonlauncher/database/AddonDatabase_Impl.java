package com.talvinex.hegemonlauncher.database;

import com.talvinex.hegemonlauncher.data.addon.StremioAddonDao;
import com.talvinex.hegemonlauncher.data.addon.StremioAddonDao_Impl;

import G6.e4_2;
import G6.k4_2;
import H6.f0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Schema and DAO wiring for the single stremio_addons table.
 */
public final class AddonDatabase_Impl extends AddonDatabase {
   public static final int $stable = 0;
   private volatile StremioAddonDao _stremioAddonDao;

   @Override
   public List h(LinkedHashMap autoMigrationSpecsMap) {
      // A fresh empty list on every call.
      return new ArrayList();
   }

   @Override
   public Set n() {
      return new HashSet();
   }

   @Override
   public Map o() {
      Map _result = new HashMap();
      // The one DAO type, mapped to an empty list.
      _result.put(StremioAddonDao.class, Collections.emptyList());
      return _result;
   }

   @Override
   public StremioAddonDao getStremioAddonDao() {
      // Double-checked lazy creation. The volatile field lets other threads see the built DAO, and
      // the lock ensures only one StremioAddonDao_Impl is ever created.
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
   public androidx.room.l_2 e() {
      // stremio_addons is the only table listed here.
      return new androidx.room.l_2(this, new HashMap(0), new HashMap(0), "stremio_addons");
   }

   @Override
   public androidx.room.K_2 f() {
      return new androidx.room.K_2(3, "3ed7476ac280d32d7f4e065af8757195", "8f331642f9b562ab74331ff81d293100") {
         @Override
         public void a(V3.a_2 db) {
            f0_2.a(db, "CREATE TABLE IF NOT EXISTS `stremio_addons` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `version` TEXT NOT NULL, `manifestUrl` TEXT NOT NULL, `transportUrl` TEXT NOT NULL, `description` TEXT NOT NULL, `resources` TEXT NOT NULL, `types` TEXT NOT NULL, `idPrefixes` TEXT NOT NULL, `manifestJson` TEXT NOT NULL, `isEnabled` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `installedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            // The row with id 42 holds the identity hash. INSERT OR REPLACE keeps it a single row
            // on repeated creates.
            f0_2.a(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            f0_2.a(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3ed7476ac280d32d7f4e065af8757195')");
         }

         @Override
         public void b(V3.a_2 db) {
            f0_2.a(db, "DROP TABLE IF EXISTS `stremio_addons`");
         }

         @Override
         public void f(V3.a_2 db) {
         }

         @Override
         public void g(V3.a_2 db) {
            AddonDatabase_Impl.this.x(db);
         }

         @Override
         public void h(V3.a_2 db) {
         }

         @Override
         public void i(V3.a_2 connection) {
            e4_2.a(connection);
         }

         @Override
         public androidx.room.J_2 j(V3.a_2 _connection) {
            HashMap columns = new HashMap(13);
            // Only id passes 1 as the first argument, matching PRIMARY KEY(`id`) in the create
            // statement.
            columns.put("id", new Q3.o_2(1, 1, "id", "TEXT", null, true));
            columns.put("name", new Q3.o_2(0, 1, "name", "TEXT", null, true));
            columns.put("version", new Q3.o_2(0, 1, "version", "TEXT", null, true));
            columns.put("manifestUrl", new Q3.o_2(0, 1, "manifestUrl", "TEXT", null, true));
            columns.put("transportUrl", new Q3.o_2(0, 1, "transportUrl", "TEXT", null, true));
            columns.put("description", new Q3.o_2(0, 1, "description", "TEXT", null, true));
            columns.put("resources", new Q3.o_2(0, 1, "resources", "TEXT", null, true));
            columns.put("types", new Q3.o_2(0, 1, "types", "TEXT", null, true));
            columns.put("idPrefixes", new Q3.o_2(0, 1, "idPrefixes", "TEXT", null, true));
            columns.put("manifestJson", new Q3.o_2(0, 1, "manifestJson", "TEXT", null, true));
            columns.put("isEnabled", new Q3.o_2(0, 1, "isEnabled", "INTEGER", null, true));
            columns.put("sortOrder", new Q3.o_2(0, 1, "sortOrder", "INTEGER", null, true));
            HashSet foreignKeys = g4.s_2.r(columns, "installedAt", new Q3.o_2(0, 1, "installedAt", "INTEGER", null, true), 0);
            HashSet indices = new HashSet(0);
            // The expected shape has no indices. Any index on the table makes it differ from what
            // is found.
            Q3.r_2 expected = new Q3.r_2("stremio_addons", columns, foreignKeys, indices);
            Q3.r_2 found = k4_2.a(_connection, "stremio_addons");
            // On mismatch the result is false, with both the expected and found descriptions in
            // the message.
            return !expected.equals(found) ? new androidx.room.J_2(false, g4.s_2.j("stremio_addons(com.talvinex.hegemonlauncher.data.addon.StremioAddon).\n Expected:\n", expected, "\n Found:\n", found)) : new androidx.room.J_2(true, null);
         }
      };
   }
}
