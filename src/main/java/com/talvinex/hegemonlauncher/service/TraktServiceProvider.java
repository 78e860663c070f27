/*
 * Holds a TraktService and, on each invoke, passes it to one of six static TraktService creators
 * picked by managerId, returning the result typed as Object. Nothing is cached, so each call runs
 * its creator again.
 */
package com.talvinex.hegemonlauncher.service;

// Lazily creates one of the TraktService managers, chosen by managerId
public final class TraktServiceProvider implements B9.a_2 {

    /**
     * 0 gives auth, 1 sync, 2 content, 3 scrobble and 4 list; every other value, negative
     * included, gives the search manager.
     */
    public final int managerId;
    /**
     * Not checked for null in this class; it is passed as is to whichever creator runs.
     */
    public final TraktService traktService;

    public TraktServiceProvider(TraktService traktService, int managerId) {
        this.managerId = managerId;
        this.traktService = traktService;
    }

    @Override
    public final Object invoke() {
        switch (managerId) {
            case 0:
                TraktService traktService = this.traktService;
                return TraktService.createAuthManager(traktService);
            case 1:
                TraktService traktService2 = this.traktService;
                return TraktService.createSyncManager(traktService2);
            case 2:
                TraktService traktService3 = this.traktService;
                return TraktService.createContentManager(traktService3);
            case 3:
                TraktService traktService4 = this.traktService;
                return TraktService.createScrobbleManager(traktService4);
            case 4:
                TraktService traktService5 = this.traktService;
                return TraktService.createListManager(traktService5);
            default:
                TraktService traktService6 = this.traktService;
                return TraktService.createSearchManager(traktService6);
        }
    }
}
