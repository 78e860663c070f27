/*
 * Writes its first float into HomeLayoutMode.INSTANCE: variant 0 sets the info exit state, 1 the
 * rows exit state, and any other value the menu exit state. The second argument is only checked
 * for null.
 */
package com.talvinex.hegemonlauncher.ui.screens.home;

import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode;


public final class HomeLayoutModeFloatSetter implements kotlin.jvm.functions.Function2<Float, Float, kotlin.Unit> {
    public final int variant;
    /**
     * Each branch only dereferences layoutMode, so a null one throws before the write. The write
     * itself always goes to HomeLayoutMode.INSTANCE, not to this reference.
     */
    public final HomeLayoutMode layoutMode;

    public HomeLayoutModeFloatSetter(HomeLayoutMode layoutMode, int variant) {
        this.variant = variant;
        this.layoutMode = layoutMode;
    }

    @Override
    public final kotlin.Unit invoke(Float value, Float velocity) {
        int variant = this.variant;
        float floatValue = value;
        velocity.getClass();
        switch (variant) {
            case 0:
                {
                    layoutMode.getClass();
                    HomeLayoutMode.INSTANCE.setInfoExitState(floatValue);
                    return kotlin.Unit.INSTANCE;
                }
            case 1:
                {
                    layoutMode.getClass();
                    HomeLayoutMode.INSTANCE.setRowsExitState(floatValue);
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    layoutMode.getClass();
                    HomeLayoutMode.INSTANCE.setMenuExitState(floatValue);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
