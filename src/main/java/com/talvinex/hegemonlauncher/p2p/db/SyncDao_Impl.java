/*
 * Implements SyncDao over the sync_state and sync_meta tables. The two writes bind entities
 * through EntityInsertAdapters built once in the constructor, and the delete and reads go through
 * DatabaseActionLambda or ValueMapper. Each method hands its block, the database and the
 * continuation to e4_2.d, with true, false for reads and false, true for writes.
 */
package com.talvinex.hegemonlauncher.p2p.db;

import G6.e4_2;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SyncDao_Impl implements SyncDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<SyncMetaEntity> __insertAdapterOfSyncMetaEntity;

  private final EntityInsertAdapter<SyncStateEntity> __insertAdapterOfSyncStateEntity;

  public SyncDao_Impl(final SocialDatabase_Impl __db) {
    this.__db = __db;
    this.__insertAdapterOfSyncStateEntity = new EntityInsertAdapter<SyncStateEntity>() {
      @Override
      protected String createQuery() {
        // A later insert that conflicts on a unique key overwrites the stored state row.
        return "INSERT OR REPLACE INTO `sync_state` (`section`,`key`,`valueHash`,`hlc`,`origin`,`deleted`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final SyncStateEntity entity) {
        if (entity.getSection() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getSection());
        }
        if (entity.getKey() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getKey());
        }
        if (entity.getValueHash() == null) {
          statement.bindNull(3);
        } else {
          statement.bindBlob(3, entity.getValueHash());
        }
        // hlc is a primitive long and always bound; valueHash and origin are blobs that become SQL
        // NULL when absent.
        statement.bindLong(4, entity.getHlc());
        if (entity.getOrigin() == null) {
          statement.bindNull(5);
        } else {
          statement.bindBlob(5, entity.getOrigin());
        }
        // SQLite has no boolean type, so deleted is stored as 1 for true and 0 for false.
        final int _tmp = entity.getDeleted() ? 1 : 0;
        statement.bindLong(6, _tmp);
      }
    };
    this.__insertAdapterOfSyncMetaEntity = new EntityInsertAdapter<SyncMetaEntity>() {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `sync_meta` (`name`,`value`) VALUES (?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final SyncMetaEntity entity) {
        if (entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getName());
        }
        statement.bindLong(2, entity.getValue());
      }
    };
  }

  @Override
  public Object insertSyncStates(final ArrayList states, final t9.c_2 $completion) {
    return e4_2.d((_connection) -> {
      // The whole list goes to the adapter's Iterable insert, which binds and runs once per
      // element; an empty list writes nothing, and any element that is not a SyncStateEntity fails
      // binding with a ClassCastException.
      __insertAdapterOfSyncStateEntity.insert(_connection, states);
      return null;
    }, __db, $completion, false, true);
  }

  @Override
  public Object upsertSyncMeta(final SyncMetaEntity meta, final Continuation $completion) {
    return e4_2.d((_connection) -> {
      // SyncMetaEntity always carries the name hlc, so every call writes under that one name.
      __insertAdapterOfSyncMetaEntity.insert(_connection, meta);
      return null;
    }, __db, $completion, false, true);
  }

  @Override
  public Object deleteSyncState(final String section, final Continuation $completion) {
    // The delete and the per-section read share DatabaseActionLambda with the same section
    // argument, told apart only by 3 and 2.
    return e4_2.d(new DatabaseActionLambda(section, 3), __db, $completion, false, true);
  }

  @Override
  public Object getSyncStatesForSection(final String section, final Continuation $completion) {
    return e4_2.d(new DatabaseActionLambda(section, 2), __db, $completion, true, false);
  }

  @Override
  public Object getAllSyncStates(final Continuation $completion) {
    return e4_2.d(new ValueMapper(4), __db, $completion, true, false);
  }
}
