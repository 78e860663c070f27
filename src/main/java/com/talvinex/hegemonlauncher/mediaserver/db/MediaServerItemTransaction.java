/*
 * Wraps the two upsert paths of MediaServerItemDao_Impl as one Function1, so either can be handed
 * to the database runner. What invoke receives depends on the variant: upsertAll's variant 0
 * expects an SQLiteConnection, while upsertPreservingCatalog's variant 1 expects a Continuation.
 */
package com.talvinex.hegemonlauncher.mediaserver.db;

import androidx.sqlite.SQLiteConnection;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class MediaServerItemTransaction implements Function1 {

    public final int variant;
    public final MediaServerItemDao_Impl dao;
    public final List items;

    public MediaServerItemTransaction(MediaServerItemDao_Impl mediaServerItemDao_Impl, List list, int variant) {
        this.variant = variant;
        this.dao = mediaServerItemDao_Impl;
        this.items = list;
    }

    @Override
    public final Object invoke(Object obj) {
        // Variant 0 inserts the items on the given connection; otherwise runs the catalog-preserving upsert.
        switch (this.variant) {
            case 0:
                SQLiteConnection databaseConnection = (SQLiteConnection) obj;
                // All items are handed to the adapter in one call on this connection.
                MediaServerItemDao_Impl.insertAll(this.dao, this.items, databaseConnection);
                return Unit.INSTANCE;
            default:
                MediaServerItemDao_Impl mediaServerItemDao_Impl = this.dao;
                // The argument is cast to Continuation, so this branch fails with a
                // ClassCastException if it is given a connection.
                return MediaServerItemDao.upsertPreservingCatalog$suspendImpl(mediaServerItemDao_Impl, this.items, (Continuation) obj);
        }
    }
}
