/*
 * Installs a menu inset provider on MainMenu and computes the inset on demand. kind 0 creates a
 * kind 1 copy with the same side and height state and sets it as MainMenu's inset provider. kind 1
 * builds a MenuInset that puts the current menu height in the constructor slot matching side and
 * zeros in the other two slots.
 */
package com.talvinex.hegemonlauncher.ui.screens;

import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenu;
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuInset;
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuSide;

import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MenuInsetLambda implements Function0 {
    // Selects which action this instance runs
    public final int kind;
    public final MenuSide side;
    public final State menuHeight;

    public MenuInsetLambda(MenuSide side, State menuHeight, int kind) {
        this.kind = kind;
        this.side = side;
        this.menuHeight = menuHeight;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    // The provider holds the State rather than a number, so each later call to it
                    // reads the height as it is at that moment.
                    MenuInsetLambda provider = new MenuInsetLambda(side, menuHeight, 1);
                    MainMenu.INSTANCE.setInsetProvider(provider);
                    return Unit.INSTANCE;
                }
            default:
                {
                    MenuInset menuInset;
                    // side is switched on directly, so a null side throws NullPointerException.
                    // Any side other than LEFT, RIGHT or BOTTOM gets zeros in all three slots.
                    switch (side) {
                        case LEFT:
                            menuInset = new MenuInset(HomeScreenKt.readMenuHeight(menuHeight), 0.0F, 0.0F, 6);
                            break;
                        case RIGHT:
                            menuInset = new MenuInset(0.0F, HomeScreenKt.readMenuHeight(menuHeight), 0.0F, 5);
                            break;
                        case BOTTOM:
                            menuInset = new MenuInset(0.0F, 0.0F, HomeScreenKt.readMenuHeight(menuHeight), 3);
                            break;
                        default:
                            menuInset = new MenuInset(0.0F, 0.0F, 0.0F, 7);
                            break;
                    }
                    return menuInset;
                }
        }
    }
}
