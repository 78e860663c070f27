/*
 * Wraps one movie-list DAO call, chosen by kind. Kind 0 returns insertMoviesInConnection's result,
 * kind 1 runs updateMoviesInConnection and returns n9.z_2.a, and any other kind returns
 * saveMovies' result. Kinds 0 and 1 cast the argument to V3.a_2 and the rest cast it to r9.c_2, so
 * a mismatched argument fails with ClassCastException.
 */
package com.talvinex.hegemonlauncher.database;

import java.util.ArrayList;

public final class MovieDaoTransaction implements B9.c_2 {
    public final int kind;
    public final MovieDao_Impl dao;
    public final ArrayList list;

    public MovieDaoTransaction(MovieDao_Impl dao, ArrayList list, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.list = list;
    }

    @Override
    public final Object invoke(Object maybeConnectable) {
        switch (kind) {
            case 0: {
                ArrayList list = this.list;
                V3.a_2 connection = (V3.a_2) maybeConnectable;
                return MovieDao_Impl.insertMoviesInConnection(dao, list, connection);
            }
            case 1: {
                ArrayList list = this.list;
                V3.a_2 connection = (V3.a_2) maybeConnectable;
                MovieDao_Impl.updateMoviesInConnection(dao, list, connection);
                return n9.z_2.a;
            }
            default: {
                ArrayList list = this.list;
                r9.c_2 continuation = (r9.c_2) maybeConnectable;
                return MovieDao_Impl.saveMovies(dao, list, continuation);
            }
        }
    }
}
