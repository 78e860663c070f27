/*
 * Implements the media item DAO. Each method builds a Function1 task object and passes it to
 * e4_2.d together with the database, the caller's continuation and two boolean flags. The read
 * methods pass true, false, while deleteForServer, deleteCrawledBefore, deleteStaleItems and
 * upsertAll pass false, true. Queries with a variable-length IN list first build their SQL text
 * here, from a fixed prefix, a call to j4_2.a given the list size, and a fixed tail. The task then
 * binds the values when it runs. Writes reach the insert adapter through
 * MediaServerItemTransaction, which calls back into the static insertAll.
 */
package com.talvinex.hegemonlauncher.mediaserver.db;

import G6.e4_2;
import G6.j4_2;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.SQLiteConnection;

import com.talvinex.hegemonlauncher.cache.ServiceMembershipAction;
import com.talvinex.hegemonlauncher.database.KeyListQuery;
import com.talvinex.hegemonlauncher.database.KeyTimestampAction;
import com.talvinex.hegemonlauncher.database.MediaDatabaseQuery;
import com.talvinex.hegemonlauncher.mediaserver.DatabaseQueryTask;

import app.ui.functions.ActionFunction;
import app.glue.DispatchingAction;
import query.TmdbIdListQuery;

import java.util.List;

import kotlin.coroutines.Continuation;

import t0.n_2;

import t9.i_2;

public final class MediaServerItemDao_Impl extends MediaServerItemDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and used only through insertAll.
   */
  private final EntityInsertAdapter<MediaServerItemEntity> __insertAdapterOfMediaServerItemEntity;

  public MediaServerItemDao_Impl(final MediaServerDatabase_Impl __db) {
    this.__db = __db;
    this.__insertAdapterOfMediaServerItemEntity = new MediaServerItemDao_Impl$1(this);
  }

  /**
   * This method is static and takes the DAO explicitly, so MediaServerItemTransaction can reach
   * the private adapter. The connection must be the one the running task received. The whole list
   * is passed in one call, and each entity is bound by MediaServerItemDao_Impl$1.
   */
  public static void insertAll(final MediaServerItemDao_Impl impl, final List items,
      final SQLiteConnection connection) {
    impl.__insertAdapterOfMediaServerItemEntity.insert(connection, items);
  }

  @Override
  public final Object getAllForServer(final String serverUid, final Continuation $completion) {
    // The same DaoQuery class serves getAllForServer with 3, loadForServer with 4 and
    // deleteForServer with 2. The number is all that differs between them.
    return e4_2.d(new DaoQuery(serverUid, 3), __db, $completion, true, false);
  }

  @Override
  public final Object findByKindAndTmdbIds(final String serverUid, final String kind,
      final List tmdbIds, final Continuation $completion) {
    // crawledAt > 0 leaves out rows whose crawledAt is 0 or below.
    final StringBuilder _sb = n_2.i("SELECT * FROM mediaserver_items WHERE serverUid = ? AND crawledAt > 0 AND kind = ? AND tmdbId IN (");
    j4_2.a(tmdbIds.size(), _sb);
    // The SQL is rebuilt on every call because its IN list depends on how many tmdbIds are passed.
    final String _sql = _sb.append(")").toString();
    return e4_2.d(new TmdbIdListQuery(_sql, serverUid, kind, tmdbIds), __db, $completion, true, false);
  }

  @Override
  public final Object getAll(final Continuation $completion) {
    return e4_2.d(new DatabaseQueryTask(8), __db, $completion, true, false);
  }

  @Override
  public final Object loadForServer(final String serverUid, final Continuation $completion) {
    return e4_2.d(new DaoQuery(serverUid, 4), __db, $completion, true, false);
  }

  @Override
  public final Object findCompletedRemoteIds(final String serverUid, final List remoteIds,
      final Continuation $completion) {
    final StringBuilder _sb = n_2.i("SELECT remoteId FROM mediaserver_items WHERE serverUid = ? AND remoteId IN (");
    j4_2.a(remoteIds.size(), _sb);
    // A row counts only if it has been crawled and either has tech set or is not a MOVIE. For
    // example, a crawled MOVIE with tech NULL is not returned, but a crawled row of any other kind
    // with tech NULL is returned.
    final String _sql = _sb.append(") AND crawledAt > 0 AND (tech IS NOT NULL OR kind != 'MOVIE')").toString();
    return e4_2.d(new KeyListQuery(_sql, serverUid, remoteIds, 3), __db, $completion, true, false);
  }

  @Override
  public final Object deleteForServer(final String serverUid, final t9.c_2 $completion) {
    return e4_2.d(new DaoQuery(serverUid, 2), __db, $completion, false, true);
  }

  @Override
  public final Object deleteCrawledBefore(final String serverUid, final long beforeTimestamp,
      final Continuation $completion) {
    return e4_2.d(new KeyTimestampAction(serverUid, beforeTimestamp, 8), __db, $completion, false, true);
  }

  @Override
  public final Object deleteStaleItems(final long beforeTimestamp, final String serverUid,
      final String libraryId, final Continuation $completion) {
    // The arguments match the String constructor of MediaServerWriteCallback, which selects
    // variant 0. Here serverUid is the key and libraryId is the payload.
    return e4_2.d(new MediaServerWriteCallback(beforeTimestamp, serverUid, libraryId), __db, $completion, false, true);
  }

  @Override
  public final Object findByTmdbId(final String serverUid, final int tmdbId, final String kind,
      final i_2 $completion) {
    return e4_2.d(new DispatchingAction(serverUid, tmdbId, kind, 2), __db, $completion, true, false);
  }

  @Override
  public final Object findByTmdbIdAndKind(final int tmdbId, final String kind,
      final t9.c_2 $completion) {
    // MediaDatabaseQuery is built with tmdbId first here, but with kind first in findByTmdbIdOnly
    // and findByTmdbIdAndKindOnly.
    return e4_2.d(new MediaDatabaseQuery(tmdbId, kind, 6), __db, $completion, true, false);
  }

  @Override
  public final Object findByServerAndRemoteIds(final String serverUid, final List remoteIds,
      final t9.c_2 $completion) {
    final StringBuilder _sb = n_2.i("SELECT * FROM mediaserver_items WHERE serverUid = ? AND remoteId IN (");
    j4_2.a(remoteIds.size(), _sb);
    final String _sql = _sb.append(")").toString();
    return e4_2.d(new KeyListQuery(_sql, serverUid, remoteIds, 2), __db, $completion, true, false);
  }

  @Override
  public final Object findByTmdbIdOnly(final int tmdbId, final String kind,
      final Continuation $completion) {
    return e4_2.d(new MediaDatabaseQuery(kind, tmdbId, 5), __db, $completion, true, false);
  }

  @Override
  public final Object findPage(final String serverUid, final List kinds, final int limit,
      final int offset, final t9.c_2 $completion) {
    final StringBuilder _sb = n_2.i("SELECT * FROM mediaserver_items WHERE serverUid = ? AND crawledAt > 0 AND kind IN (");
    final int _inputSize = kinds.size();
    j4_2.a(_inputSize, _sb);
    // LIMIT and OFFSET are placeholders placed after the kinds, so the task binds them at
    // kindCount + 2 and kindCount + 3. Rows come out newest addedAt first, and ties are ordered by
    // title.
    final String _sql = _sb.append(") ORDER BY addedAt DESC, title LIMIT ").append("?").append(" OFFSET ").append("?")
        .toString();
    // kinds.size() is captured as _inputSize, so the bind positions match the IN list that was
    // just built.
    return e4_2.d(new MediaServerItemQuery(_sql, serverUid, kinds, _inputSize, limit, offset, 1), __db, $completion, true, false);
  }

  @Override
  public final Object searchByFields(final String serverUid, final String title, final String kind,
      final String libraryId, final String poster, final Continuation $completion) {
    return e4_2.d(new ActionFunction(serverUid, title, kind, libraryId, poster, 5), __db, $completion, true, false);
  }

  @Override
  public final Object findByTitleAndKind(final String serverUid, final String titleNorm,
      final String kind, final i_2 $completion) {
    return e4_2.d(new ServiceMembershipAction(kind, serverUid, 4, titleNorm), __db, $completion, false, true);
  }

  @Override
  public final Object findByFilters(final int limit, final int offset, final String serverUid,
      final List kinds, final Continuation $completion) {
    final StringBuilder _sb = n_2.i("SELECT * FROM mediaserver_items WHERE serverUid = ? AND crawledAt > 0 AND kind IN (");
    final int _inputSize = kinds.size();
    j4_2.a(_inputSize, _sb);
    // Only rated rows are returned, highest rating first. Two rows rated 8.1 are then ordered by
    // the newer addedAt.
    final String _sql = _sb.append(") AND rating IS NOT NULL ORDER BY rating DESC, addedAt DESC LIMIT ").append("?")
        .append(" OFFSET ").append("?").toString();
    return e4_2.d(new MediaServerItemQuery(_sql, serverUid, kinds, _inputSize, limit, offset, 0), __db, $completion, true, false);
  }

  @Override
  public final Object findByTmdbIdAndKindOnly(final int tmdbId, final String kind,
      final Continuation $completion) {
    return e4_2.d(new MediaDatabaseQuery(kind, tmdbId, 4), __db, $completion, true, false);
  }

  @Override
  public final Object upsertAll(final List items, final t9.c_2 $completion) {
    // Variant 0 runs insertAll on the connection the task receives, so every item goes through the
    // INSERT OR REPLACE adapter.
    return e4_2.d(new MediaServerItemTransaction(this, items, 0), __db, $completion, false, true);
  }

  @Override
  public final Object upsertPreservingCatalog(final List items, final t9.c_2 $completion) {
    // This path uses e4_2.c and passes no flags. Variant 1 hands whatever invoke receives to
    // MediaServerItemDao.upsertPreservingCatalog$suspendImpl as a Continuation.
    return e4_2.c(new MediaServerItemTransaction(this, items, 1), __db, $completion);
  }
}
