/*
 * Declares five operations: bulk insert, delete and two reads of sync states, plus an upsert of a
 * SyncMetaEntity, each completing through the given continuation.
 */
package com.talvinex.hegemonlauncher.p2p.db;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

public interface SyncDao {
  public abstract Object insertSyncStates(final ArrayList states, final t9.c_2 $completion);

  public abstract Object deleteSyncState(final String section, final Continuation $completion);

  public abstract Object getSyncStatesForSection(final String section,
      final Continuation $completion);

  public abstract Object getAllSyncStates(final Continuation $completion);

  public abstract Object upsertSyncMeta(final SyncMetaEntity meta,
      final Continuation $completion);
}
