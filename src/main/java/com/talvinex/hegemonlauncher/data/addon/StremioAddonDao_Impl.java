package com.talvinex.hegemonlauncher.data.addon;

import F3.i_2;

import G6.F3_2;
import G6.e4_2;
import G6.h4_2;

import M3.l_2;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.talvinex.hegemonlauncher.cache.FlagUpdateAction;
import com.talvinex.hegemonlauncher.database.AddonConverters;
import com.talvinex.hegemonlauncher.database.AddonDatabase_Impl;

import r9.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the stremio_addons table. Writes bind all thirteen columns in the order the
 * column list declares them. Reads return rows sorted by sortOrder, then by newest installedAt.
 */
public final class StremioAddonDao_Impl implements StremioAddonDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<StremioAddon> __insertAdapterOfStremioAddon;

  private final EntityDeleteOrUpdateAdapter<StremioAddon> __deleteAdapterOfStremioAddon;

  private final EntityDeleteOrUpdateAdapter<StremioAddon> __updateAdapterOfStremioAddon;

  /**
   * One converter instance serves both the bind and read paths, so list columns are written with
   * toJson2 and read back with fromJson2 from the same object.
   */
  private final AddonConverters __addonConverters = new AddonConverters();

  public StremioAddonDao_Impl(final AddonDatabase_Impl __db) {
    this.__db = __db;
    this.__insertAdapterOfStremioAddon = new EntityInsertAdapter<StremioAddon>() {
      @Override
      public final String createQuery() {
        // INSERT OR REPLACE deletes and rewrites any row that already has this id, so insertAddon
        // also acts as an upsert. The placeholder order must match the indices bound below, 1
        // through 13.
        return "INSERT OR REPLACE INTO `stremio_addons` (`id`,`name`,`version`,`manifestUrl`,`transportUrl`,`description`,`resources`,`types`,`idPrefixes`,`manifestJson`,`isEnabled`,`sortOrder`,`installedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public final void bind(final V3.c_2 statement, final StremioAddon entity) {
        if (entity.getId() == null) {
          statement.j(1);
        } else {
          statement.E(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.j(2);
        } else {
          statement.E(2, entity.getName());
        }
        if (entity.getVersion() == null) {
          statement.j(3);
        } else {
          statement.E(3, entity.getVersion());
        }
        if (entity.getManifestUrl() == null) {
          statement.j(4);
        } else {
          statement.E(4, entity.getManifestUrl());
        }
        if (entity.getTransportUrl() == null) {
          statement.j(5);
        } else {
          statement.E(5, entity.getTransportUrl());
        }
        if (entity.getDescription() == null) {
          statement.j(6);
        } else {
          statement.E(6, entity.getDescription());
        }
        // The three list columns are always bound from the converter output. Unlike the text
        // columns above, they have no null branch.
        final String _tmp = __addonConverters.toJson2(entity.getResources());
        statement.E(7, _tmp);
        final String _tmp_1 = __addonConverters.toJson2(entity.getTypes());
        statement.E(8, _tmp_1);
        final String _tmp_2 = __addonConverters.toJson2(entity.getIdPrefixes());
        statement.E(9, _tmp_2);
        if (entity.getManifestJson() == null) {
          statement.j(10);
        } else {
          statement.E(10, entity.getManifestJson());
        }
        // Stored as 1 or 0. queryEnabledAddons filters on isEnabled = 1, so a different encoding
        // would drop rows from that query.
        final int _tmp_3 = entity.isEnabled() ? 1 : 0;
        statement.f(11, _tmp_3);
        statement.f(12, entity.getSortOrder());
        statement.f(13, entity.getInstalledAt());
      }
    };
    this.__deleteAdapterOfStremioAddon = new EntityDeleteOrUpdateAdapter<StremioAddon>() {
      @Override
      public final String createQuery() {
        // Only the id is bound here; every other field of the entity is ignored when deleting.
        return "DELETE FROM `stremio_addons` WHERE `id` = ?";
      }

      @Override
      public final void bind(final V3.c_2 statement, final StremioAddon entity) {
        if (entity.getId() == null) {
          statement.j(1);
        } else {
          statement.E(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfStremioAddon = new EntityDeleteOrUpdateAdapter<StremioAddon>() {
      @Override
      public final String createQuery() {
        // Rewrites every column, id included, of the row whose id matches the fourteenth
        // placeholder. If no row matches, nothing is written. A constraint conflict aborts the
        // statement rather than replacing another row.
        return "UPDATE OR ABORT `stremio_addons` SET `id` = ?,`name` = ?,`version` = ?,`manifestUrl` = ?,`transportUrl` = ?,`description` = ?,`resources` = ?,`types` = ?,`idPrefixes` = ?,`manifestJson` = ?,`isEnabled` = ?,`sortOrder` = ?,`installedAt` = ? WHERE `id` = ?";
      }

      @Override
      public final void bind(final V3.c_2 statement, final StremioAddon entity) {
        if (entity.getId() == null) {
          statement.j(1);
        } else {
          statement.E(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.j(2);
        } else {
          statement.E(2, entity.getName());
        }
        if (entity.getVersion() == null) {
          statement.j(3);
        } else {
          statement.E(3, entity.getVersion());
        }
        if (entity.getManifestUrl() == null) {
          statement.j(4);
        } else {
          statement.E(4, entity.getManifestUrl());
        }
        if (entity.getTransportUrl() == null) {
          statement.j(5);
        } else {
          statement.E(5, entity.getTransportUrl());
        }
        if (entity.getDescription() == null) {
          statement.j(6);
        } else {
          statement.E(6, entity.getDescription());
        }
        final String _tmp = __addonConverters.toJson2(entity.getResources());
        statement.E(7, _tmp);
        final String _tmp_1 = __addonConverters.toJson2(entity.getTypes());
        statement.E(8, _tmp_1);
        final String _tmp_2 = __addonConverters.toJson2(entity.getIdPrefixes());
        statement.E(9, _tmp_2);
        if (entity.getManifestJson() == null) {
          statement.j(10);
        } else {
          statement.E(10, entity.getManifestJson());
        }
        final int _tmp_3 = entity.isEnabled() ? 1 : 0;
        statement.f(11, _tmp_3);
        statement.f(12, entity.getSortOrder());
        statement.f(13, entity.getInstalledAt());
        // Index 14 binds the WHERE id. It carries the same value as index 1, so this path never
        // changes a row's key.
        if (entity.getId() == null) {
          statement.j(14);
        } else {
          statement.E(14, entity.getId());
        }
      }
    };
  }

  @Override
  public Object insertAddon(final StremioAddon addon, final c_2 $completion) {
    return e4_2.d(new AddonWriteAction(this, addon, 1), __db,
        $completion, false, true);
  }

  @Override
  public Object updateAddon(final StremioAddon addon, final t9.i_2 $completion) {
    return e4_2.d(new AddonWriteAction(this, addon, 0), __db, $completion, false, true);
  }

  @Override
  public Object setAddonEnabled(final String id, final c_2 $completion,
      final boolean enabled) {
    return e4_2.d(new FlagUpdateAction(1, id, enabled), __db, $completion, false, true);
  }

  @Override
  public Object deleteAddonById(final String id, final c_2 $completion) {
    return e4_2.d(new i_2(id, 6), __db, $completion, false, true);
  }

  @Override
  public l_2 observeAllAddons() {
    // stremio_addons is the only table the query reads, so it is the only table listed here.
    return F3_2.a(__db, new String[] {
      "stremio_addons"
    }, new AddonQueryAction(this, 1));
  }

  @Override
  public l_2 observeEnabledAddons() {
    return F3_2.a(__db, new String[] {
      "stremio_addons"
    }, new AddonQueryAction(this, 0));
  }

  /**
   * Static entry points that AddonWriteAction calls to reach the private adapters.
   */
  public static void bindInsert(final StremioAddonDao_Impl this_, final StremioAddon addon,
      final V3.a_2 db) {
    this_.__insertAdapterOfStremioAddon.insert(db, addon);
  }

  public static void bindUpdate(final StremioAddonDao_Impl this_, final StremioAddon addon,
      final V3.a_2 db) {
    this_.__updateAdapterOfStremioAddon.handle(db, addon);
  }

  public static ArrayList<StremioAddon> queryAllAddons(final StremioAddonDao_Impl this_, final V3.a_2 _connection) {
    // Ties on sortOrder put the most recently installed addon first.
    final String _sql = "SELECT * FROM stremio_addons ORDER BY sortOrder ASC, installedAt DESC";
    final V3.c_2 _stmt = _connection.v0(_sql);
    try {
      // Column indices are looked up by name once, before the row loop, so the column order of
      // SELECT * does not matter.
      final int _columnIndexOfId = h4_2.c(_stmt, "id");
      final int _columnIndexOfName = h4_2.c(_stmt, "name");
      final int _columnIndexOfVersion = h4_2.c(_stmt, "version");
      final int _columnIndexOfManifestUrl = h4_2.c(_stmt, "manifestUrl");
      final int _columnIndexOfTransportUrl = h4_2.c(_stmt, "transportUrl");
      final int _columnIndexOfDescription = h4_2.c(_stmt, "description");
      final int _columnIndexOfResources = h4_2.c(_stmt, "resources");
      final int _columnIndexOfTypes = h4_2.c(_stmt, "types");
      final int _columnIndexOfIdPrefixes = h4_2.c(_stmt, "idPrefixes");
      final int _columnIndexOfManifestJson = h4_2.c(_stmt, "manifestJson");
      final int _columnIndexOfIsEnabled = h4_2.c(_stmt, "isEnabled");
      final int _columnIndexOfSortOrder = h4_2.c(_stmt, "sortOrder");
      final int _columnIndexOfInstalledAt = h4_2.c(_stmt, "installedAt");
      // With no rows, the loop never runs and an empty list is returned, never null.
      final ArrayList<StremioAddon> _result = new ArrayList<StremioAddon>();
      while (_stmt.p0()) {
        final String _tmpId;
        if (_stmt.K(_columnIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _stmt.X(_columnIndexOfId);
        }
        final String _tmpName;
        if (_stmt.K(_columnIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _stmt.X(_columnIndexOfName);
        }
        final String _tmpVersion;
        if (_stmt.K(_columnIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _stmt.X(_columnIndexOfVersion);
        }
        final String _tmpManifestUrl;
        if (_stmt.K(_columnIndexOfManifestUrl)) {
          _tmpManifestUrl = null;
        } else {
          _tmpManifestUrl = _stmt.X(_columnIndexOfManifestUrl);
        }
        final String _tmpTransportUrl;
        if (_stmt.K(_columnIndexOfTransportUrl)) {
          _tmpTransportUrl = null;
        } else {
          _tmpTransportUrl = _stmt.X(_columnIndexOfTransportUrl);
        }
        final String _tmpDescription;
        if (_stmt.K(_columnIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _stmt.X(_columnIndexOfDescription);
        }
        final List<String> _tmpResources;
        final String _tmp;
        if (_stmt.K(_columnIndexOfResources)) {
          _tmp = null;
        } else {
          _tmp = _stmt.X(_columnIndexOfResources);
        }
        // When the column holds NULL, fromJson2 receives null; the resulting list is whatever the
        // converter makes of it.
        _tmpResources = this_.__addonConverters.fromJson2(_tmp);
        final List<String> _tmpTypes;
        final String _tmp_1;
        if (_stmt.K(_columnIndexOfTypes)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _stmt.X(_columnIndexOfTypes);
        }
        _tmpTypes = this_.__addonConverters.fromJson2(_tmp_1);
        final List<String> _tmpIdPrefixes;
        final String _tmp_2;
        if (_stmt.K(_columnIndexOfIdPrefixes)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _stmt.X(_columnIndexOfIdPrefixes);
        }
        _tmpIdPrefixes = this_.__addonConverters.fromJson2(_tmp_2);
        final String _tmpManifestJson;
        if (_stmt.K(_columnIndexOfManifestJson)) {
          _tmpManifestJson = null;
        } else {
          _tmpManifestJson = _stmt.X(_columnIndexOfManifestJson);
        }
        final boolean _tmpIsEnabled;
        // Any nonzero stored value reads back as enabled.
        final int _tmp_3 = (int) (_stmt.C(_columnIndexOfIsEnabled));
        _tmpIsEnabled = _tmp_3 != 0;
        final int _tmpSortOrder;
        // The value is read as a long and narrowed to int, so anything outside int range wraps.
        // For example, 2147483648 reads back as -2147483648.
        _tmpSortOrder = (int) (_stmt.C(_columnIndexOfSortOrder));
        final long _tmpInstalledAt;
        _tmpInstalledAt = _stmt.C(_columnIndexOfInstalledAt);
        _result.add(new StremioAddon(_tmpId,_tmpName,_tmpVersion,_tmpManifestUrl,_tmpTransportUrl,_tmpDescription,_tmpResources,_tmpTypes,_tmpIdPrefixes,_tmpManifestJson,_tmpIsEnabled,_tmpSortOrder,_tmpInstalledAt));
      }
      return _result;
    } finally {
      // Closed in finally so the statement is released even when a read or converter call throws
      // partway through the loop.
      _stmt.close();
    }
  }

  public static ArrayList<StremioAddon> queryEnabledAddons(final StremioAddonDao_Impl this_,
      final V3.a_2 _connection) {
    // Same row mapping as queryAllAddons, but only rows stored with isEnabled = 1 are returned. If
    // nothing is enabled, the result is an empty list.
    final String _sql = "SELECT * FROM stremio_addons WHERE isEnabled = 1 ORDER BY sortOrder ASC, installedAt DESC";
    final V3.c_2 _stmt = _connection.v0(_sql);
    try {
      final int _columnIndexOfId = h4_2.c(_stmt, "id");
      final int _columnIndexOfName = h4_2.c(_stmt, "name");
      final int _columnIndexOfVersion = h4_2.c(_stmt, "version");
      final int _columnIndexOfManifestUrl = h4_2.c(_stmt, "manifestUrl");
      final int _columnIndexOfTransportUrl = h4_2.c(_stmt, "transportUrl");
      final int _columnIndexOfDescription = h4_2.c(_stmt, "description");
      final int _columnIndexOfResources = h4_2.c(_stmt, "resources");
      final int _columnIndexOfTypes = h4_2.c(_stmt, "types");
      final int _columnIndexOfIdPrefixes = h4_2.c(_stmt, "idPrefixes");
      final int _columnIndexOfManifestJson = h4_2.c(_stmt, "manifestJson");
      final int _columnIndexOfIsEnabled = h4_2.c(_stmt, "isEnabled");
      final int _columnIndexOfSortOrder = h4_2.c(_stmt, "sortOrder");
      final int _columnIndexOfInstalledAt = h4_2.c(_stmt, "installedAt");
      final ArrayList<StremioAddon> _result = new ArrayList<StremioAddon>();
      while (_stmt.p0()) {
        final String _tmpId;
        if (_stmt.K(_columnIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _stmt.X(_columnIndexOfId);
        }
        final String _tmpName;
        if (_stmt.K(_columnIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _stmt.X(_columnIndexOfName);
        }
        final String _tmpVersion;
        if (_stmt.K(_columnIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _stmt.X(_columnIndexOfVersion);
        }
        final String _tmpManifestUrl;
        if (_stmt.K(_columnIndexOfManifestUrl)) {
          _tmpManifestUrl = null;
        } else {
          _tmpManifestUrl = _stmt.X(_columnIndexOfManifestUrl);
        }
        final String _tmpTransportUrl;
        if (_stmt.K(_columnIndexOfTransportUrl)) {
          _tmpTransportUrl = null;
        } else {
          _tmpTransportUrl = _stmt.X(_columnIndexOfTransportUrl);
        }
        final String _tmpDescription;
        if (_stmt.K(_columnIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _stmt.X(_columnIndexOfDescription);
        }
        final List<String> _tmpResources;
        final String _tmp;
        if (_stmt.K(_columnIndexOfResources)) {
          _tmp = null;
        } else {
          _tmp = _stmt.X(_columnIndexOfResources);
        }
        _tmpResources = this_.__addonConverters.fromJson2(_tmp);
        final List<String> _tmpTypes;
        final String _tmp_1;
        if (_stmt.K(_columnIndexOfTypes)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _stmt.X(_columnIndexOfTypes);
        }
        _tmpTypes = this_.__addonConverters.fromJson2(_tmp_1);
        final List<String> _tmpIdPrefixes;
        final String _tmp_2;
        if (_stmt.K(_columnIndexOfIdPrefixes)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _stmt.X(_columnIndexOfIdPrefixes);
        }
        _tmpIdPrefixes = this_.__addonConverters.fromJson2(_tmp_2);
        final String _tmpManifestJson;
        if (_stmt.K(_columnIndexOfManifestJson)) {
          _tmpManifestJson = null;
        } else {
          _tmpManifestJson = _stmt.X(_columnIndexOfManifestJson);
        }
        final boolean _tmpIsEnabled;
        final int _tmp_3 = (int) (_stmt.C(_columnIndexOfIsEnabled));
        _tmpIsEnabled = _tmp_3 != 0;
        final int _tmpSortOrder;
        _tmpSortOrder = (int) (_stmt.C(_columnIndexOfSortOrder));
        final long _tmpInstalledAt;
        _tmpInstalledAt = _stmt.C(_columnIndexOfInstalledAt);
        _result.add(new StremioAddon(_tmpId,_tmpName,_tmpVersion,_tmpManifestUrl,_tmpTransportUrl,_tmpDescription,_tmpResources,_tmpTypes,_tmpIdPrefixes,_tmpManifestJson,_tmpIsEnabled,_tmpSortOrder,_tmpInstalledAt));
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }
}
