/*
 * Wraps one episode DAO call so it can be invoked later, with the branch chosen by kind. Kind 0
 * casts the argument to V3.a_2 and returns EpisodeDao_Impl.saveEpisodeInConnection's result. Any
 * other kind casts it to r9.c_2 and returns EpisodeDao.DefaultImpls.saveEpisode's result, so the
 * caller must pass the argument type that matches kind or the cast throws ClassCastException.
 */
package com.talvinex.hegemonlauncher.database;

public final class EpisodeDaoTransaction implements B9.c_2 {
    public final int kind;
    public final EpisodeDao_Impl dao;
    public final EpisodeEntity entity;

    public EpisodeDaoTransaction(EpisodeDao_Impl dao, EpisodeEntity entity, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public final Object invoke(Object maybeConnectable) {
        switch (kind) {
            case 0: {
                EpisodeEntity entity = this.entity;
                V3.a_2 connection = (V3.a_2) maybeConnectable;
                return EpisodeDao_Impl.saveEpisodeInConnection(this.dao, entity, connection);
            }
            default: {
                r9.c_2 continuation = (r9.c_2) maybeConnectable;
                EpisodeDao_Impl dao = this.dao;
                return EpisodeDao.DefaultImpls.saveEpisode(dao, this.entity, continuation);
            }
        }
    }
}
