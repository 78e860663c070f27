/*
 * Creates one CompositionLocal at class load, and its getter hands out that same instance for use
 * with a provider and for reads inside composition.
 */
package com.talvinex.hegemonlauncher.ui.cache;

import com.talvinex.hegemonlauncher.mediaserver.common.ServiceFactory;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

/**
 * CompositionLocal for accessing the HomeScreenCompositionCache from composables.
 */
public final class HomeScreenCompositionCacheKt {

    public static final int CacheSlot;

    /**
     * CompositionLocal for HomeScreenCompositionCache.
     */
    private static final ProvidableCompositionLocal LocalHomeScreenCache;

    static {
        CacheSlot = 0;
        ServiceFactory factory = new ServiceFactory(11);
        // Under structural equality, a newly provided value equal to the current one does not
        // invalidate readers. ServiceFactory(11) supplies the value read when no provider is
        // present.
        LocalHomeScreenCache = CompositionLocalKt.compositionLocalOf(androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy(), factory);
    }

    /**
     * CompositionLocal for HomeScreenCompositionCache.
     */
    public static final ProvidableCompositionLocal getLocalHomeScreenCache() {
        return LocalHomeScreenCache;
    }
}
