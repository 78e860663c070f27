/*
 * Wraps one of two default TraktDao operations as a Function1 that takes a Continuation and
 * returns whatever that suspending call returns.
 */
package com.talvinex.hegemonlauncher.database;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class TraktDaoDelegate implements Function1 {
    public final int variant;
    public final TraktDao_Impl dao;

    public TraktDaoDelegate(TraktDao_Impl dao, int variant) {
        this.variant = variant;
        this.dao = dao;
    }

    @Override
    public final Object invoke(Object $completion) {
        switch (this.variant) {
            // Variant 0 calls resetSyncState on the held dao.
            case 0: {
                TraktDao_Impl dao = this.dao;
                return TraktDao.DefaultImpls.resetSyncState(dao, (Continuation) $completion);
            }
            // Any variant other than 0 lands here and calls ensureSyncStateExists.
            default: {
                TraktDao_Impl dao = this.dao;
                return TraktDao.DefaultImpls.ensureSyncStateExists(dao, (Continuation) $completion);
            }
        }
    }
}
