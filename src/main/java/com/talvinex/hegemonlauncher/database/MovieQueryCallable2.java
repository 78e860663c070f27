/*
 * Captures a DAO instance and a title-only lookup's arguments, then, when invoked with a
 * Continuation, forwards them with that continuation to MovieDao.getRecentlyWatchedByTitleOnly and
 * returns whatever that call returns.
 */
package com.talvinex.hegemonlauncher.database;

import B9.Function1;

import r9.Continuation;

public final class MovieQueryCallable2 implements Function1 {
    public final MovieDao_Impl dao;
    public final String title;
    public final double threshold;
    public final String key;
    public final long since;

    public MovieQueryCallable2(MovieDao_Impl dao, String title, double threshold, String key, long since) {
        this.dao = dao;
        this.title = title;
        this.threshold = threshold;
        this.key = key;
        this.since = since;
    }

    @Override
    public final Object invoke(Object obj) {
        Continuation continuation = (Continuation) obj;
        return MovieDao.getRecentlyWatchedByTitleOnly(this.dao, this.title, this.threshold, this.key, this.since, continuation);
    }
}
