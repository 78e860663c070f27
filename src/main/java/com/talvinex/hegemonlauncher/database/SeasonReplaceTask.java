/*
 * Wraps one of two season writes as a single Function1 so either can be handed to Room helpers.
 * kind picks the branch and also decides whether the argument is a Continuation or a
 * SQLiteConnection.
 */
package com.talvinex.hegemonlauncher.database;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;

import androidx.sqlite.SQLiteConnection;

public final class SeasonReplaceTask implements Function1 {
    public final int kind;
    public final SeasonDao_Impl dao;
    public final ArrayList seasons;

    public SeasonReplaceTask(SeasonDao_Impl dao, ArrayList seasons, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.seasons = seasons;
    }

    // kind 0 runs the DAO's default upsert, any other kind inserts the list on the given connection
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Continuation continuation = (Continuation) obj;
                return SeasonDao.DefaultImpls.upsertSeasonMetadataPreservingProgress(this.dao, this.seasons, continuation);
            default:
                // This branch returns Unit once the list is written on the passed connection.
                SeasonDao_Impl.insertSeasonList(this.dao, this.seasons, (SQLiteConnection) obj);
                return Unit.INSTANCE;
        }
    }
}
