/*
 * Runs one of two home screen focus actions, chosen by kind, against a HomeScreenCompositionCache
 * and two states whose meaning depends on kind. kind 0 suspends image preloads if the preloader is
 * initialized. Then, when primaryState is true and no navigation is in progress, it stores the tab
 * number from secondaryState as the tab that needs focus. Any other kind reads primaryState as a
 * tab number and reacts per tab: tab 0 sets the spotlight focus request, tabs 1, 3 and 4 pass a
 * named key to w_2.v, and tab 5 marks the apps detail view as open.
 */
package com.talvinex.hegemonlauncher.ui.screens;

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2;
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader;
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;

import e0.c0_2;

public final class HomeScreenFocusLambda implements B9.a_2 {
    // Selects which action this instance runs
    public final int kind;
    public final HomeScreenCompositionCache cache;
    public final c0_2 primaryState;
    public final c0_2 secondaryState;

    public HomeScreenFocusLambda(HomeScreenCompositionCache cache, c0_2 primaryState, c0_2 secondaryState, int kind) {
        this.kind = kind;
        this.cache = cache;
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
    }

    @Override
    public final Object invoke() {
        n9.z_2 unit = n9.z_2.a;
        switch (kind) {
            case 0:
                {
                    int defaultTabIndex = HomeScreenKt.DEFAULT_TAB_INDEX;
                    try {
                        // isInitialized is checked before requireInstance, so the not-yet-created
                        // case skips the call instead of reaching the catch below.
                        if (ImagePreloader.Companion.isInitialized()) {
                            ImagePreloader.Companion.requireInstance().suspendPreloads();
                        }
                    } catch (Exception e) {
                        // The preloader may not be ready yet; nothing to suspend
                    }
                    // In this kind primaryState must hold a Boolean and secondaryState a Number. A
                    // null in either throws on unboxing.
                    if ((Boolean) primaryState.getValue() && !(Boolean) cache.isNavigationInProgress().getValue()) {
                        cache.getNeedsFocusOnTab().setValue(((Number) secondaryState.getValue()).intValue());
                    }
                    return unit;
                }
            default:
                // Tab 0 is read through HomeScreenKt.readIntState while the later tests read the
                // value directly. A tab such as 2 or 6 matches no branch and leaves everything
                // unchanged.
                if (HomeScreenKt.readIntState(primaryState) == 0) {
                    cache.getRequestSpotlightFocus().setValue(Boolean.TRUE);
                } else if (((Number) primaryState.getValue()).intValue() == 1) {
                    w_2.v(TVFocusManager.Companion, "discover_filter_button", 0L);
                } else if (((Number) primaryState.getValue()).intValue() == 5) {
                    // The same TRUE is written to secondaryState and to the cache's apps detail
                    // flag, so both read true afterwards.
                    Boolean value = Boolean.TRUE;
                    secondaryState.setValue(value);
                    cache.getIsInAppsDetailView().setValue(value);
                } else if (((Number) primaryState.getValue()).intValue() == 3) {
                    w_2.v(TVFocusManager.Companion, "citadel_tab_0", 0L);
                } else if (((Number) primaryState.getValue()).intValue() == 4) {
                    w_2.v(TVFocusManager.Companion, "social_sub_friends_chip", 0L);
                }
                return unit;
        }
    }
}
