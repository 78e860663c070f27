package com.talvinex.hegemonlauncher.ui.screens.home;

import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode;

import n9.z_2;

/**
 * Variant 0 writes the info exit state, 1 the rows exit state, and any other variant the menu exit
 * state. The setters are static, so layoutMode only serves to throw if it is null.
 */
public final class HomeLayoutModeFloatSetter implements B9.e_2 {
    public final int variant;
    public final HomeLayoutMode layoutMode;

    public HomeLayoutModeFloatSetter(HomeLayoutMode layoutMode, int variant) {
        this.variant = variant;
        this.layoutMode = layoutMode;
    }

    @Override
    public final Object invoke(Object value, Object velocity) {
        int variant = this.variant;
        float floatValue = (Float) value;
        ((Float) velocity).getClass();
        switch (variant) {
            case 0:
                {
                    layoutMode.getClass();
                    HomeLayoutMode.setInfoExitState(floatValue);
                    return z_2.a;
                }
            case 1:
                {
                    layoutMode.getClass();
                    HomeLayoutMode.setRowsExitState(floatValue);
                    return z_2.a;
                }
            default:
                {
                    layoutMode.getClass();
                    HomeLayoutMode.setMenuExitState(floatValue);
                    return z_2.a;
                }
        }
    }
}
