package com.talvinex.hegemonlauncher.ui.navtree;

import com.talvinex.hegemonlauncher.ui.mainmenu.MenuCallback;

import kotlin.jvm.functions.Function1;

public final class TabBarNavTree {
    public static final int $stable = 0;
    public static final TabBarNavTree INSTANCE = new TabBarNavTree();
    /**
     * Built once and shared, so getScope() returns the same instance on every call.
     */
    private static final Function1 scope = new MenuCallback(3);

    private TabBarNavTree() {
    }

    public static Function1 getScope() {
        return scope;
    }
}
