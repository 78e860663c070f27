/*
 * Chooses by variant which of three TraktSyncEngine factory calls to run for the held engine:
 * service, database or DAO.
 */
package com.talvinex.hegemonlauncher.sync;

import kotlin.jvm.functions.Function0;

public final class TraktSyncCallback implements Function0 {
    public final int variant;
    public final TraktSyncEngine $engine;

    public TraktSyncCallback(TraktSyncEngine traktSyncEngine, int i) {
        this.variant = i;
        this.$engine = traktSyncEngine;
    }

    @Override
    public final Object invoke() {
        // Any variant other than 0 or 1 falls through to the DAO lookup, so an unknown value never
        // fails here.
        switch (this.variant) {
            case 0:
                return TraktSyncEngine.createTraktService(this.$engine);
            case 1:
                return TraktSyncEngine.getDatabase(this.$engine);
            default:
                return TraktSyncEngine.getDaoFromDatabase(this.$engine);
        }
    }
}
