package com.talvinex.hegemonlauncher.mediaserver.db;

import G6.e4_2;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.SQLiteConnection;

import com.talvinex.hegemonlauncher.database.DeferredActionInvoker;

import kotlin.coroutines.Continuation;

/**
 * Implements the snapshot DAO. save passes a DeferredActionInvoker built from this DAO and the
 * snapshot to e4_2.d. delete and load pass DaoQuery with 5 and 6. The write calls use the flags
 * false, true and load uses true, false.
 */
public final class MediaServerSnapshotDao_Impl implements MediaServerSnapshotDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<MediaServerSnapshotEntity> __insertAdapterOfMediaServerSnapshotEntity;

  public MediaServerSnapshotDao_Impl(final MediaServerDatabase_Impl __db) {
    this.__db = __db;
    this.__insertAdapterOfMediaServerSnapshotEntity = new MediaServerSnapshotDao_Impl$1(this);
  }

  /**
   * Exposes the private insert adapter outside this class. The caller must supply the connection
   * the insert runs on.
   */
  public static void insertSnapshot(final MediaServerSnapshotDao_Impl impl,
      final MediaServerSnapshotEntity entity, final SQLiteConnection connection) {
    impl.__insertAdapterOfMediaServerSnapshotEntity.insert(connection, entity);
  }

  @Override
  public final Object save(final MediaServerSnapshotEntity snapshot,
      final Continuation $completion) {
    // The DAO itself is passed into the task along with the snapshot.
    return e4_2.d(new DeferredActionInvoker(this, snapshot, 16), __db, $completion, false, true);
  }

  @Override
  public final Object delete(final String serverUid, final Continuation $completion) {
    return e4_2.d(new DaoQuery(serverUid, 5), __db, $completion, false, true);
  }

  @Override
  public final Object load(final String serverUid, final Continuation $completion) {
    // load differs from delete only in the DaoQuery number and the flag pair.
    return e4_2.d(new DaoQuery(serverUid, 6), __db, $completion, true, false);
  }
}
