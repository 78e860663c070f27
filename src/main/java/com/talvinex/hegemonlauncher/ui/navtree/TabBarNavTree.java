/*
 * Singleton that exposes, through getScope, the predicate deciding which focus ids belong to the
 * tab bar.
 */
package com.talvinex.hegemonlauncher.ui.navtree;


import kotlin.jvm.functions.Function1;

public final class TabBarNavTree {
    public static final int $stable = 0;
    public static final TabBarNavTree INSTANCE = new TabBarNavTree();
    /**
     * True for any id starting with tab_ and for settings_button alone.
     */
    private static final Function1 scope = (Function1<Object, Object>) p1 -> {
        String id = (String) p1;
        return id.startsWith("tab_") || id.equals("settings_button");
    };

    private TabBarNavTree() {
    }

    public static Function1 getScope() {
        return scope;
    }
}
