package com.talvinex.hegemonlauncher.ui.mainmenu;

/**
 * Holds no state. The private constructor makes INSTANCE the only instance.
 */
public final class MenuNavigation {
    public static final int $stable = 0;
    public static final MenuNavigation INSTANCE = new MenuNavigation();

    private MenuNavigation() {}
}
