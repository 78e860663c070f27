package com.talvinex.hegemonlauncher.ui.cache;

import com.talvinex.hegemonlauncher.mediaserver.common.ServiceFactory;

import e0.B_2;
import e0.u0_2;

/**
 * CompositionLocal for accessing the HomeScreenCompositionCache from composables.
 */
public final class HomeScreenCompositionCacheKt {

    public static final int CacheSlot;

    /**
     * CompositionLocal for HomeScreenCompositionCache.
     */
    private static final u0_2 LocalHomeScreenCache;

    static {
        CacheSlot = 0;
        // The local is created once at class load, and every caller of getLocalHomeScreenCache
        // shares that same instance.
        ServiceFactory factory = new ServiceFactory(11);
        LocalHomeScreenCache = new B_2(factory);
    }

    /**
     * CompositionLocal for HomeScreenCompositionCache.
     */
    public static final u0_2 getLocalHomeScreenCache() {
        return LocalHomeScreenCache;
    }
}
