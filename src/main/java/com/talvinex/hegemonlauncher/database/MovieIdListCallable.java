/*
 * Binds a MovieDao_Impl and a list so that invoke, given one argument, passes the list to an async
 * super-insert (kind 0), to getMoviesByMovieIds (kind 1) or to insertMovieList (any other kind).
 */
package com.talvinex.hegemonlauncher.database;

import java.util.List;

public final class MovieIdListCallable implements B9.c_2 {
    public final int kind;
    public final MovieDao_Impl dao;
    public final List ids;

    public MovieIdListCallable(MovieDao_Impl dao, List ids, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.ids = ids;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return MovieDao_Impl.callSuperInsertMovieListAsync(this.dao, this.ids, (r9.c_2) obj);
            case 1: {
                MovieDao_Impl movieDao = this.dao;
                List list = this.ids;
                int defaultId = MovieDao_Impl.DEFAULT_ID;
                return movieDao.getMoviesByMovieIds(list, (r9.c_2) obj);
            }
            default:
                // The value of insertMovieList is not used, so this branch returns n9.z_2.a
                // instead.
                MovieDao_Impl.insertMovieList(this.dao, this.ids, (V3.a_2) obj);
                return n9.z_2.a;
        }
    }
}
