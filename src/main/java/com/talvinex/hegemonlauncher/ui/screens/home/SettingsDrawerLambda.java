/*
 * Calls SettingsDrawerContainer again with the menu side, flags, callbacks, selected tab, tab list
 * and focus target captured at construction. The constructor's changed argument is not stored.
 * invoke checks that its second argument is a non-null Integer, discards it, and passes the fixed
 * 24577 through r_2.Q as the flag word.
 */
package com.talvinex.hegemonlauncher.ui.screens.home;

import com.talvinex.hegemonlauncher.ui.mainmenu.MenuSide;

import e0.q_2;
import e0.r_2;

import java.util.List;

import n9.z_2;

import x0.t_2;

public final class SettingsDrawerLambda implements B9.e_2 {
    public final MenuSide side;
    public final boolean open;
    public final boolean enabled;
    public final B9.a_2 onBack;
    public final B9.c_2 onTabSelected;
    public final B9.a_2 onClose;
    public final B9.a_2 onOpen;
    public final int selectedTab;
    public final List tabs;
    /**
     * visible and focusTarget are copied to locals and passed as the last two arguments before the
     * composer, keeping the constructor's order.
     */
    public final boolean visible;
    public final t_2 focusTarget;

    public SettingsDrawerLambda(MenuSide side, boolean open, boolean enabled, B9.a_2 onBack, B9.c_2 onTabSelected,
            B9.a_2 onClose, B9.a_2 onOpen, int selectedTab, List tabs, boolean visible, t_2 focusTarget, int changed) {
        this.side = side;
        this.open = open;
        this.enabled = enabled;
        this.onBack = onBack;
        this.onTabSelected = onTabSelected;
        this.onClose = onClose;
        this.onOpen = onOpen;
        this.selectedTab = selectedTab;
        this.tabs = tabs;
        this.visible = visible;
        this.focusTarget = focusTarget;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        q_2 composer = (q_2) composerArg;
        ((Integer) changedArg).getClass();
        int updatedChanged = r_2.Q(24577);
        boolean visibleFlag = visible;
        t_2 target = focusTarget;
        SettingsDrawerContainerKt.SettingsDrawerContainer(side, open, enabled, onBack, onTabSelected, onClose, onOpen,
                selectedTab, tabs, visibleFlag, target, composer, updatedChanged);
        return z_2.a;
    }
}
