/*
 * Adapts one MovieEntity and a MovieDao_Impl to the one-argument B9.c_2 form, so invoke hands its
 * argument to an insert (kind 0), a super-insert (kind 1) or an update.
 */
package com.talvinex.hegemonlauncher.database;

public final class MovieEntityCallable implements B9.c_2 {
    public final int kind;
    public final MovieDao_Impl dao;
    public final MovieEntity entity;

    public MovieEntityCallable(MovieDao_Impl dao, MovieEntity entity, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return MovieDao_Impl.insertMovieEntity(this.dao, this.entity, (V3.a_2) obj);
            case 1:
                return MovieDao_Impl.callSuperInsertMovie(this.dao, this.entity, (r9.c_2) obj);
            default:
                // Any kind other than 0 or 1 ends here and returns n9.z_2.a after the update.
                MovieDao_Impl.updateMovie(this.dao, this.entity, (V3.a_2) obj);
                return n9.z_2.a;
        }
    }
}
