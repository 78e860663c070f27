/*
 * Writes its first float into the HomeLayoutMode singleton: variant 0 sets the info exit state and
 * every other variant sets the rows exit state. The second argument is only checked for null and
 * is otherwise ignored.
 */
package com.talvinex.hegemonlauncher.ui.screens.home;

import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode;


public final class HomeLayoutFloatSetter implements kotlin.jvm.functions.Function2<Float, Float, kotlin.Unit> {
    public final int variant;

    public HomeLayoutFloatSetter(int variant) {
        this.variant = variant;
    }

    @Override
    public final kotlin.Unit invoke(Float value, Float velocity) {
        int variant = this.variant;
        // Unboxing throws on a null value before any state is written.
        float floatValue = value;
        velocity.getClass();
        switch (variant) {
            case 0:
                {
                    HomeLayoutMode.INSTANCE.getClass();
                    HomeLayoutMode.INSTANCE.setInfoExitState(floatValue);
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    HomeLayoutMode.INSTANCE.getClass();
                    HomeLayoutMode.INSTANCE.setRowsExitState(floatValue);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
