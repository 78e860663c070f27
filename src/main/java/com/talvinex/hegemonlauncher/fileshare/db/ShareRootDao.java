/*
 * Declares the operations on share roots keyed by connection id: upsert, lookup and two deletes,
 * each returning Object with an extra final argument, plus a stream observing a connection's
 * roots.
 */
package com.talvinex.hegemonlauncher.fileshare.db;

import streams.ValueStream;

import t9.c_2;

public interface ShareRootDao {

    public abstract Object upsertRoot(ShareRootEntity entity, r9.c_2 continuation);

    public abstract Object findRoots(String connectionId, c_2 continuation);

    public abstract Object deleteRoot(String connectionId, String path, r9.c_2 continuation);

    public abstract Object deleteRootsByConnection(String connectionId, r9.c_2 continuation);

    public abstract ValueStream observeRoots(String connectionId);
}
