package com.talvinex.hegemonlauncher.ui.theme;

import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenuProvider;

import e0.l1_2;
import e0.u0_2;

public final class VibeColorsKt {
    private static final u0_2 LocalVibeConfig = new l1_2(new MainMenuProvider(17));
    /**
     * A compile-time constant: callers inline 0 and must be recompiled if it changes.
     */
    public static final int defaultIndex = 0;
}
