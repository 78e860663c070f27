/*
 * Declares saving, loading and deleting a per-server snapshot as calls that take a Continuation
 * and return Object.
 */
package com.talvinex.hegemonlauncher.mediaserver.db;

import kotlin.coroutines.Continuation;

public interface MediaServerSnapshotDao {

    Object save(MediaServerSnapshotEntity snapshot, Continuation $completion);

    Object load(String serverUid, Continuation $completion);

    Object delete(String serverUid, Continuation $completion);
}
