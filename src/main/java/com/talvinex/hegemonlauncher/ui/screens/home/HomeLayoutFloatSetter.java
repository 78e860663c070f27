package com.talvinex.hegemonlauncher.ui.screens.home;

import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode;

import n9.z_2;

/**
 * Variant 0 writes the value to the info exit state, and any other variant writes the rows exit
 * state. A null value throws on unboxing, and velocity must be a Float.
 */
public final class HomeLayoutFloatSetter implements B9.e_2 {
    public final int variant;

    public HomeLayoutFloatSetter(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object value, Object velocity) {
        int variant = this.variant;
        float floatValue = (Float) value;
        ((Float) velocity).getClass();
        switch (variant) {
            case 0:
                {
                    HomeLayoutMode.INSTANCE.getClass();
                    HomeLayoutMode.setInfoExitState(floatValue);
                    return z_2.a;
                }
            default:
                {
                    HomeLayoutMode.INSTANCE.getClass();
                    HomeLayoutMode.setRowsExitState(floatValue);
                    return z_2.a;
                }
        }
    }
}
