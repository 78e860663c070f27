/*
 * Wraps a MovieCacheManager as a no-argument function whose id picks the store factory. Id 0
 * builds the main store, 1 the overview store, and any other id the category store.
 */
package com.talvinex.hegemonlauncher.cache;

import kotlin.jvm.functions.Function0;

public final class MovieCacheManagerAction implements Function0 {
    public final int id;
    public final MovieCacheManager manager;

    public MovieCacheManagerAction(MovieCacheManager manager, int id) {
        this.id = id;
        this.manager = manager;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 0:
                return MovieCacheManager.createMainStore(manager);
            case 1:
                return MovieCacheManager.createOverviewStore(manager);
            default:
                return MovieCacheManager.createCategoryStore(manager);
        }
    }
}
