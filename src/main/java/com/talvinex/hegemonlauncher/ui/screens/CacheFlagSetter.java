package com.talvinex.hegemonlauncher.ui.screens;

import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache;

/**
 * Both switch modes do the same thing: set the cache's settings-drawer flag to true. The mode only
 * picks which branch runs.
 */
public final class CacheFlagSetter implements B9.a_2 {
    public final HomeScreenCompositionCache cache;
    public final int switch_mode;

    public CacheFlagSetter(HomeScreenCompositionCache homeScreenCompositionCache, int i) {
        switch_mode = i;
        cache = homeScreenCompositionCache;
    }

    @Override // B9.a_2
    public final Object invoke() {
        switch (switch_mode) {
            case 0:
                cache.getShowSettingsDrawer().setValue(true);
                return n9.z_2.a;
            default:
                cache.getShowSettingsDrawer().setValue(true);
                return n9.z_2.a;
        }
    }
}
