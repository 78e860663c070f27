/*
 * Names the four screen sides a menu can sit on, each with a lowercase string id. It maps each
 * side to the navigation direction pointing toward it. MenuNavigation.route uses that direction
 * and isHorizontal to remap D-pad keys when the menu is not at the top.
 */
package com.talvinex.hegemonlauncher.ui.mainmenu;

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection;

/**
 * Lato dello schermo su cui si trova il menu.
 */
public enum MenuSide {
    TOP("top"),
    BOTTOM("bottom"),
    LEFT("left"),
    RIGHT("right");

    public static final Companion Companion = new Companion(0);
    private final String id;

    MenuSide(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }

    /**
     * Direzione di navigazione che punta verso questo lato.
     */
    public final NavigationDirection toNavigationDirection() {
        // The switch relies on declaration order, so reordering the constants changes the mapping;
        // e.g. LEFT has ordinal 2 and maps to LEFT.
        switch (ordinal()) {
            case 0:
                return NavigationDirection.UP;
            case 1:
                return NavigationDirection.DOWN;
            case 2:
                return NavigationDirection.LEFT;
            case 3:
                return NavigationDirection.RIGHT;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    /**
     * True only for LEFT and RIGHT, the sides where tabs stack vertically.
     */
    public final boolean isHorizontal() {
        if (this == LEFT || this == RIGHT) {
            return true;
        }
        return false;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int i) {
            this();
        }
    }
}
