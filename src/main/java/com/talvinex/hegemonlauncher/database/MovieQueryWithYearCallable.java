/*
 * Holds the arguments for a lookup that includes year and height. When invoked with a
 * Continuation, it passes them unchanged, in constructor order, to
 * MovieDao.getRecentlyWatchedByYearAndHeight and returns that call's result.
 */
package com.talvinex.hegemonlauncher.database;

import B9.Function1;

import r9.Continuation;

public final class MovieQueryWithYearCallable implements Function1 {
    public final MovieDao_Impl dao;
    public final String title;
    public final int year;
    public final int height;
    public final double threshold;
    public final String key;
    public final long since;

    public MovieQueryWithYearCallable(MovieDao_Impl dao, String title, int year, int height, double threshold, String key, long since) {
        this.dao = dao;
        this.title = title;
        this.year = year;
        this.height = height;
        this.threshold = threshold;
        this.key = key;
        this.since = since;
    }

    @Override
    public final Object invoke(Object obj) {
        Continuation continuation = (Continuation) obj;
        return MovieDao.getRecentlyWatchedByYearAndHeight(this.dao, this.title, this.year, this.height, this.threshold, this.key, this.since, continuation);
    }
}
