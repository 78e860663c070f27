/*
 * Kotlin function object that runs one of two actions over an episode list, chosen by operation: 0
 * passes the list and a coroutine continuation to the DAO's default upsert, and any other value
 * runs the insert body on a SQLite connection.
 */
package com.talvinex.hegemonlauncher.database;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;

public final class EpisodeDaoAction implements Function1 {
    public final EpisodeDao_Impl dao;
    public final ArrayList episodes;
    public final int operation;

    public EpisodeDaoAction(EpisodeDao_Impl dao, ArrayList episodes, int operation) {
        this.operation = operation;
        this.dao = dao;
        this.episodes = episodes;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument's type depends on operation, a Continuation for 0 and a SQLiteConnection
        // otherwise, so pairing the wrong one throws ClassCastException.
        switch (this.operation) {
            case 0:
                Continuation continuation = (Continuation) obj;
                return EpisodeDao.DefaultImpls.upsertTmdbMetadataPreservingWatchAll(this.dao, this.episodes, continuation);
            default:
                EpisodeDao_Impl.insertEpisodesBody(this.dao, this.episodes, (SQLiteConnection) obj);
                return Unit.INSTANCE;
        }
    }
}
