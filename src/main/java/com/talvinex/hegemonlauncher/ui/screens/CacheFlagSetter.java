/*
 * When invoked, sets the cache's show-settings-drawer value to true and returns Unit. Every switch
 * mode does exactly this, so the mode passed to the constructor has no effect on the result.
 */
package com.talvinex.hegemonlauncher.ui.screens;

import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache;

public final class CacheFlagSetter implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final HomeScreenCompositionCache cache;
    public final int switch_mode;

    public CacheFlagSetter(HomeScreenCompositionCache homeScreenCompositionCache, int i) {
        switch_mode = i;
        cache = homeScreenCompositionCache;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (switch_mode) {
            case 0:
                // Only ever writes true; repeated invocations leave the value at true.
                cache.getShowSettingsDrawer().setValue(true);
                return kotlin.Unit.INSTANCE;
            default:
                cache.getShowSettingsDrawer().setValue(true);
                return kotlin.Unit.INSTANCE;
        }
    }
}
