package com.talvinex.hegemonlauncher.ui.mainmenu;

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection;

/**
 * Holds no state. The private constructor makes INSTANCE the only instance.
 * Routes D-pad keys when the main menu is not at the top: the focus rules are written for a top
 * menu (tabs side by side, content DOWN from them), so keys are remapped or kept out of the menu.
 */
public final class MenuNavigation {
    public static final int $stable = 0;
    public static final MenuNavigation INSTANCE = new MenuNavigation();

    private MenuNavigation() {}

    /**
     * @param side     the side the menu is on
     * @param direction the key pressed
     * @param onEntry  true when focus is on a menu entry (tab or settings button)
     */
    public static MenuRoute route(MenuSide side, NavigationDirection direction, boolean onEntry) {
        if (side == MenuSide.TOP) {
            return MenuRoute.Pass.INSTANCE;
        }
        NavigationDirection towardMenu = side.toNavigationDirection();
        if (onEntry) {
            // Toward the screen edge behind the menu there is nothing.
            if (direction == towardMenu) {
                return MenuRoute.Blocked.INSTANCE;
            }
            if (side.isHorizontal()) {
                // Tabs stack vertically: UP/DOWN walk the tabs (LEFT/RIGHT in the top-menu rules),
                // away from the menu goes into the content (DOWN in the top-menu rules).
                switch (direction) {
                    case UP:
                        return new MenuRoute.Remap(NavigationDirection.LEFT);
                    case DOWN:
                        return new MenuRoute.Remap(NavigationDirection.RIGHT);
                    default:
                        return new MenuRoute.Remap(NavigationDirection.DOWN);
                }
            }
            // Bottom menu: tabs side by side; UP leaves the menu for the content.
            if (direction == NavigationDirection.UP) {
                return new MenuRoute.Remap(NavigationDirection.DOWN);
            }
            return MenuRoute.Pass.INSTANCE;
        }
        // Focus in the content: toward the menu enters it when nothing else takes the key.
        if (direction == towardMenu) {
            return MenuRoute.TryEnterMenu.INSTANCE;
        }
        // UP from the top rows leads to a tab in the top-menu rules; keep it out of the menu.
        if (direction == NavigationDirection.UP) {
            return MenuRoute.PassKeepOutOfMenu.INSTANCE;
        }
        return MenuRoute.Pass.INSTANCE;
    }
}
