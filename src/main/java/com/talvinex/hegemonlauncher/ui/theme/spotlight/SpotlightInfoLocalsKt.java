/*
 * Defines four static u0_2 values, each a B_2 wrapping a MainMenuProvider built with 18, 19 or 20.
 * Each is exposed through a getter that returns the same instance on every call.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight;

import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenuProvider;

import e0.B_2;
import e0.u0_2;

public final class SpotlightInfoLocalsKt {
    public static final int defaultIndex = 0;
    private static final u0_2 LocalSpotlightBottomInset = new B_2(new MainMenuProvider(19));
    /**
     * InfoOnly and InfoPanel are built from equal arguments but are separate objects, so they stay
     * distinct values.
     */
    private static final u0_2 LocalSpotlightInfoOnly = new B_2(new MainMenuProvider(18));
    private static final u0_2 LocalSpotlightInfoPanel = new B_2(new MainMenuProvider(18));
    private static final u0_2 LocalSpotlightTopBleed = new B_2(new MainMenuProvider(20));

    public static final u0_2 getLocalSpotlightBottomInset() {
        return LocalSpotlightBottomInset;
    }

    public static final u0_2 getLocalSpotlightInfoOnly() {
        return LocalSpotlightInfoOnly;
    }

    public static final u0_2 getLocalSpotlightInfoPanel() {
        return LocalSpotlightInfoPanel;
    }

    public static final u0_2 getLocalSpotlightTopBleed() {
        return LocalSpotlightTopBleed;
    }
}
