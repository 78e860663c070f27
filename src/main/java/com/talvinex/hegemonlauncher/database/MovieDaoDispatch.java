/*
 * Runs one movie lookup, fixed at construction, on a MovieDao_Impl: invoke() passes the stored dao
 * and movieId, plus its argument cast to r9.c_2, to the method that switching_field selects.
 */
package com.talvinex.hegemonlauncher.database;

public final class MovieDaoDispatch implements B9.c_2 {
    // Selects which DAO call invoke() makes
    public final int switching_field;
    public final MovieDao_Impl dao;
    public final String movieId;

    public MovieDaoDispatch(MovieDao_Impl movieDao_Impl, String str, int i) {
        this.switching_field = i;
        this.dao = movieDao_Impl;
        this.movieId = str;
    }

    @Override
    public final java.lang.Object invoke(Object continuation) {
        String movieId = this.movieId;
        MovieDao_Impl dao = this.dao;
        r9.c_2 typedContinuation = (r9.c_2) continuation;
        switch (this.switching_field) {
            case 0:
                return MovieDao_Impl.callSuperFindByString(dao, movieId, typedContinuation);
            case 1:
                return MovieDao.callGetMovieWithDetails(dao, movieId, typedContinuation);
            // Any value other than 0 or 1, negatives included, lands here.
            default:
                return MovieDao.callGetMovie(dao, movieId, typedContinuation);
        }
    }
}
