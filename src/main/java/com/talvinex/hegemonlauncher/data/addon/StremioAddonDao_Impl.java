/*
 * Implements the addon DAO for the stremio_addons table on Room's SQLiteConnection API. Every
 * write goes through DBUtil.performSuspending as a non-read-only transaction. insertAddon and
 * updateAddon pass an AddonWriteAction that calls back into the static bindInsert and bindUpdate
 * helpers, which run adapters built once in the constructor. The observers build Room flows
 * watching stremio_addons, so a change to that table makes Room re-run an AddonQueryAction, which
 * calls queryAllAddons or queryEnabledAddons. The three list columns pass through a single shared
 * AddonConverters in both directions.
 */
package com.talvinex.hegemonlauncher.data.addon;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.talvinex.hegemonlauncher.database.AddonConverters;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.List;

public final class StremioAddonDao_Impl implements StremioAddonDao {
  /**
   * Source of the connections for every operation, and of the change tracking that the flows
   * watch.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE means inserting an addon whose id already has a row replaces that whole row
   * instead of failing.
   */
  private final EntityInsertAdapter<StremioAddon> __insertAdapterOfStremioAddon;

  private final EntityDeleteOrUpdateAdapter<StremioAddon> __deleteAdapterOfStremioAddon;

  /**
   * UPDATE OR ABORT rewrites every column of the row whose id matches. An id with no row updates
   * nothing and raises no error.
   */
  private final EntityDeleteOrUpdateAdapter<StremioAddon> __updateAdapterOfStremioAddon;

  /**
   * Shared by the bind methods, which use fromStringList, and the query readers, which use
   * toStringList.
   */
  private final AddonConverters __addonConverters = new AddonConverters();

  public StremioAddonDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // The 1-based ? placeholders are filled by position, so each bind index must stay in the same
    // order as the column list in the SQL.
    this.__insertAdapterOfStremioAddon = new EntityInsertAdapter<StremioAddon>() {
      @Override
      public final String createQuery() {
        return "INSERT OR REPLACE INTO `stremio_addons` (`id`,`name`,`version`,`manifestUrl`,`transportUrl`,`description`,`resources`,`types`,`idPrefixes`,`manifestJson`,`isEnabled`,`sortOrder`,`installedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public final void bind(final SQLiteStatement statement, final StremioAddon entity) {
        // A nullable text field turns a null getter result into SQL NULL through bindNull, and
        // only non-null values reach bindText.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getVersion() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getVersion());
        }
        if (entity.getManifestUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getManifestUrl());
        }
        if (entity.getTransportUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getTransportUrl());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getDescription());
        }
        // Unlike the plain text columns, the converted list columns are bound with no null branch,
        // so these three bindings depend on what fromStringList returns.
        final String _tmp = __addonConverters.fromStringList(entity.getResources());
        statement.bindText(7, _tmp);
        final String _tmp_1 = __addonConverters.fromStringList(entity.getTypes());
        statement.bindText(8, _tmp_1);
        final String _tmp_2 = __addonConverters.fromStringList(entity.getIdPrefixes());
        statement.bindText(9, _tmp_2);
        if (entity.getManifestJson() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getManifestJson());
        }
        // isEnabled is stored as 1 or 0, and the query readers turn any non-zero value back into
        // true.
        final int _tmp_3 = entity.isEnabled() ? 1 : 0;
        statement.bindLong(11, _tmp_3);
        // sortOrder and installedAt are both bound as 64-bit integers.
        statement.bindLong(12, entity.getSortOrder());
        statement.bindLong(13, entity.getInstalledAt());
      }
    };
    this.__deleteAdapterOfStremioAddon = new EntityDeleteOrUpdateAdapter<StremioAddon>() {
      @Override
      public final String createQuery() {
        return "DELETE FROM `stremio_addons` WHERE `id` = ?";
      }

      @Override
      public final void bind(final SQLiteStatement statement, final StremioAddon entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfStremioAddon = new EntityDeleteOrUpdateAdapter<StremioAddon>() {
      @Override
      public final String createQuery() {
        return "UPDATE OR ABORT `stremio_addons` SET `id` = ?,`name` = ?,`version` = ?,`manifestUrl` = ?,`transportUrl` = ?,`description` = ?,`resources` = ?,`types` = ?,`idPrefixes` = ?,`manifestJson` = ?,`isEnabled` = ?,`sortOrder` = ?,`installedAt` = ? WHERE `id` = ?";
      }

      @Override
      public final void bind(final SQLiteStatement statement, final StremioAddon entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getVersion() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getVersion());
        }
        if (entity.getManifestUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getManifestUrl());
        }
        if (entity.getTransportUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getTransportUrl());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getDescription());
        }
        final String _tmp = __addonConverters.fromStringList(entity.getResources());
        statement.bindText(7, _tmp);
        final String _tmp_1 = __addonConverters.fromStringList(entity.getTypes());
        statement.bindText(8, _tmp_1);
        final String _tmp_2 = __addonConverters.fromStringList(entity.getIdPrefixes());
        statement.bindText(9, _tmp_2);
        if (entity.getManifestJson() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getManifestJson());
        }
        final int _tmp_3 = entity.isEnabled() ? 1 : 0;
        statement.bindLong(11, _tmp_3);
        statement.bindLong(12, entity.getSortOrder());
        statement.bindLong(13, entity.getInstalledAt());
        // Placeholder 14 is the WHERE key and comes from the same getId() as placeholder 1. The
        // row keeps its id, so this adapter cannot move a row to a new id.
        if (entity.getId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getId());
        }
      }
    };
  }

  @Override
  public Object insertAddon(final StremioAddon addon, final Continuation<? super Unit> $completion) {
    // Kind 1 makes AddonWriteAction call bindInsert. The false and true arguments request a
    // writable connection inside a transaction.
    return DBUtil.performSuspending(__db, false, true, new AddonWriteAction(this, addon, 1),
        $completion);
  }

  @Override
  public Object updateAddon(final StremioAddon addon, final Continuation<? super Unit> $completion) {
    // Kind 0 selects bindUpdate, which runs the UPDATE OR ABORT adapter keyed on the addon's id.
    return DBUtil.performSuspending(__db, false, true, new AddonWriteAction(this, addon, 0), $completion);
  }

  @Override
  public Object setAddonEnabled(final String id, final boolean enabled,
      final Continuation<? super Unit> $completion) {
    // Changes only the isEnabled column of the row with this id and leaves every other field
    // untouched. An unknown id matches no row, and the call completes without effect.
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare("UPDATE stremio_addons SET isEnabled = ? WHERE id = ?");
      try {
        // 1L and 0L match how the adapters store isEnabled, so the isEnabled = 1 filter in
        // queryEnabledAddons finds rows enabled here.
        _stmt.bindLong(1, enabled ? 1L : 0L);
        _stmt.bindText(2, id);
        _stmt.step();
      } finally {
        // The statement is closed in finally even when binding or step throws, and the exception
        // still propagates out of the block.
        _stmt.close();
      }
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object deleteAddonById(final String id, final Continuation<? super Unit> $completion) {
    // Needs only the id rather than a whole StremioAddon. An id with no row deletes zero rows and
    // raises no error.
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare("DELETE FROM `stremio_addons` WHERE `id` = ?");
      try {
        _stmt.bindText(1, id);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Flow<List<StremioAddon>> observeAllAddons() {
    // Emits the sorted list of every addon when collected, then re-queries whenever stremio_addons
    // changes. Kind 1 makes AddonQueryAction run queryAllAddons, and the false argument means no
    // transaction wraps the read.
    return FlowUtil.createFlow(__db, false, new String[] {
      "stremio_addons"
    }, new AddonQueryAction(this, 1));
  }

  @Override
  public Flow<List<StremioAddon>> observeEnabledAddons() {
    // Kind 0 picks queryEnabledAddons. The watch covers the whole stremio_addons table, so a write
    // to a disabled addon also triggers a re-query.
    return FlowUtil.createFlow(__db, false, new String[] {
      "stremio_addons"
    }, new AddonQueryAction(this, 0));
  }

  /**
   * Static, so AddonWriteAction can reach the private insert adapter through the DAO it holds. It
   * expects a connection already inside the transaction opened by insertAddon.
   */
  public static void bindInsert(final StremioAddonDao_Impl this_, final StremioAddon addon,
      final SQLiteConnection db) {
    this_.__insertAdapterOfStremioAddon.insert(db, addon);
  }

  /**
   * handle runs the UPDATE for one entity. Its row count is discarded, so updating an addon that
   * was never inserted silently changes nothing.
   */
  public static void bindUpdate(final StremioAddonDao_Impl this_, final StremioAddon addon,
      final SQLiteConnection db) {
    this_.__updateAdapterOfStremioAddon.handle(db, addon);
  }

  /**
   * Returns every addon ordered by sortOrder ascending, with the newest installedAt first when
   * sortOrder ties. For example, rows (sortOrder 0, installedAt 5), (0, 9) and (1, 1) come back as
   * (0, 9), (0, 5), (1, 1). An empty table yields an empty list, not null.
   */
  public static ArrayList<StremioAddon> queryAllAddons(final StremioAddonDao_Impl this_, final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM stremio_addons ORDER BY sortOrder ASC, installedAt DESC";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws here
      // before any row is read.
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
      final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
      final int _columnIndexOfManifestUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manifestUrl");
      final int _columnIndexOfTransportUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transportUrl");
      final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
      final int _columnIndexOfResources = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resources");
      final int _columnIndexOfTypes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "types");
      final int _columnIndexOfIdPrefixes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "idPrefixes");
      final int _columnIndexOfManifestJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manifestJson");
      final int _columnIndexOfIsEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEnabled");
      final int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sortOrder");
      final int _columnIndexOfInstalledAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "installedAt");
      final ArrayList<StremioAddon> _result = new ArrayList<StremioAddon>();
      // step returns false after the last row, so each pass maps exactly one row to one
      // StremioAddon.
      while (_stmt.step()) {
        final String _tmpId;
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _stmt.getText(_columnIndexOfId);
        }
        final String _tmpName;
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName);
        }
        final String _tmpVersion;
        if (_stmt.isNull(_columnIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _stmt.getText(_columnIndexOfVersion);
        }
        final String _tmpManifestUrl;
        if (_stmt.isNull(_columnIndexOfManifestUrl)) {
          _tmpManifestUrl = null;
        } else {
          _tmpManifestUrl = _stmt.getText(_columnIndexOfManifestUrl);
        }
        final String _tmpTransportUrl;
        if (_stmt.isNull(_columnIndexOfTransportUrl)) {
          _tmpTransportUrl = null;
        } else {
          _tmpTransportUrl = _stmt.getText(_columnIndexOfTransportUrl);
        }
        final String _tmpDescription;
        if (_stmt.isNull(_columnIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _stmt.getText(_columnIndexOfDescription);
        }
        final List<String> _tmpResources;
        final String _tmp;
        if (_stmt.isNull(_columnIndexOfResources)) {
          _tmp = null;
        } else {
          _tmp = _stmt.getText(_columnIndexOfResources);
        }
        // A NULL list column reaches toStringList as null rather than being skipped, so the
        // converter decides what an absent list becomes.
        _tmpResources = this_.__addonConverters.toStringList(_tmp);
        final List<String> _tmpTypes;
        final String _tmp_1;
        if (_stmt.isNull(_columnIndexOfTypes)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfTypes);
        }
        _tmpTypes = this_.__addonConverters.toStringList(_tmp_1);
        final List<String> _tmpIdPrefixes;
        final String _tmp_2;
        if (_stmt.isNull(_columnIndexOfIdPrefixes)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _stmt.getText(_columnIndexOfIdPrefixes);
        }
        _tmpIdPrefixes = this_.__addonConverters.toStringList(_tmp_2);
        final String _tmpManifestJson;
        if (_stmt.isNull(_columnIndexOfManifestJson)) {
          _tmpManifestJson = null;
        } else {
          _tmpManifestJson = _stmt.getText(_columnIndexOfManifestJson);
        }
        final boolean _tmpIsEnabled;
        // Any non-zero stored value reads as enabled, and the writers in this class store only 0
        // or 1.
        final int _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsEnabled));
        _tmpIsEnabled = _tmp_3 != 0;
        final int _tmpSortOrder;
        // The stored 64-bit value is narrowed to int, so a value outside int range wraps. For
        // example, 4294967299 (2^32 + 3) reads as 3.
        _tmpSortOrder = (int) (_stmt.getLong(_columnIndexOfSortOrder));
        final long _tmpInstalledAt;
        _tmpInstalledAt = _stmt.getLong(_columnIndexOfInstalledAt);
        _result.add(new StremioAddon(_tmpId,_tmpName,_tmpVersion,_tmpManifestUrl,_tmpTransportUrl,_tmpDescription,_tmpResources,_tmpTypes,_tmpIdPrefixes,_tmpManifestJson,_tmpIsEnabled,_tmpSortOrder,_tmpInstalledAt));
      }
      return _result;
    } finally {
      // Closing in finally releases the statement even if a column lookup or row read throws.
      _stmt.close();
    }
  }

  /**
   * Uses the same row mapping as queryAllAddons with the same ordering. The isEnabled = 1 filter
   * runs in SQL, so disabled rows are never read.
   */
  public static ArrayList<StremioAddon> queryEnabledAddons(final StremioAddonDao_Impl this_,
      final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM stremio_addons WHERE isEnabled = 1 ORDER BY sortOrder ASC, installedAt DESC";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
      final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
      final int _columnIndexOfManifestUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manifestUrl");
      final int _columnIndexOfTransportUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transportUrl");
      final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
      final int _columnIndexOfResources = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resources");
      final int _columnIndexOfTypes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "types");
      final int _columnIndexOfIdPrefixes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "idPrefixes");
      final int _columnIndexOfManifestJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manifestJson");
      final int _columnIndexOfIsEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEnabled");
      final int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sortOrder");
      final int _columnIndexOfInstalledAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "installedAt");
      final ArrayList<StremioAddon> _result = new ArrayList<StremioAddon>();
      while (_stmt.step()) {
        final String _tmpId;
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _stmt.getText(_columnIndexOfId);
        }
        final String _tmpName;
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName);
        }
        final String _tmpVersion;
        if (_stmt.isNull(_columnIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _stmt.getText(_columnIndexOfVersion);
        }
        final String _tmpManifestUrl;
        if (_stmt.isNull(_columnIndexOfManifestUrl)) {
          _tmpManifestUrl = null;
        } else {
          _tmpManifestUrl = _stmt.getText(_columnIndexOfManifestUrl);
        }
        final String _tmpTransportUrl;
        if (_stmt.isNull(_columnIndexOfTransportUrl)) {
          _tmpTransportUrl = null;
        } else {
          _tmpTransportUrl = _stmt.getText(_columnIndexOfTransportUrl);
        }
        final String _tmpDescription;
        if (_stmt.isNull(_columnIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _stmt.getText(_columnIndexOfDescription);
        }
        final List<String> _tmpResources;
        final String _tmp;
        if (_stmt.isNull(_columnIndexOfResources)) {
          _tmp = null;
        } else {
          _tmp = _stmt.getText(_columnIndexOfResources);
        }
        _tmpResources = this_.__addonConverters.toStringList(_tmp);
        final List<String> _tmpTypes;
        final String _tmp_1;
        if (_stmt.isNull(_columnIndexOfTypes)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfTypes);
        }
        _tmpTypes = this_.__addonConverters.toStringList(_tmp_1);
        final List<String> _tmpIdPrefixes;
        final String _tmp_2;
        if (_stmt.isNull(_columnIndexOfIdPrefixes)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _stmt.getText(_columnIndexOfIdPrefixes);
        }
        _tmpIdPrefixes = this_.__addonConverters.toStringList(_tmp_2);
        final String _tmpManifestJson;
        if (_stmt.isNull(_columnIndexOfManifestJson)) {
          _tmpManifestJson = null;
        } else {
          _tmpManifestJson = _stmt.getText(_columnIndexOfManifestJson);
        }
        final boolean _tmpIsEnabled;
        final int _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsEnabled));
        // The WHERE clause admits only rows with isEnabled = 1, so this flag is true for every
        // addon in this result.
        _tmpIsEnabled = _tmp_3 != 0;
        final int _tmpSortOrder;
        _tmpSortOrder = (int) (_stmt.getLong(_columnIndexOfSortOrder));
        final long _tmpInstalledAt;
        _tmpInstalledAt = _stmt.getLong(_columnIndexOfInstalledAt);
        _result.add(new StremioAddon(_tmpId,_tmpName,_tmpVersion,_tmpManifestUrl,_tmpTransportUrl,_tmpDescription,_tmpResources,_tmpTypes,_tmpIdPrefixes,_tmpManifestJson,_tmpIsEnabled,_tmpSortOrder,_tmpInstalledAt));
      }
      // When no addon is enabled, the result is an empty list rather than null.
      return _result;
    } finally {
      _stmt.close();
    }
  }
}
