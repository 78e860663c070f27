/*
 * Bundles state holders and callbacks for one of three menu actions chosen by kind and run with no
 * arguments. Kind 0 copies three boolean states into the MenuInfoCache singleton. Kind 1 clears a
 * visibility flag and a selection, then calls back. Kind 2 passes an item to a selection callback
 * and then collapses a dropdown. Field names do not fix field types: in kind 2, otherState holds
 * the selection callback and callback holds the item.
 */
package com.talvinex.hegemonlauncher.ui.components;

public final class MenuActionLambda implements B9.a_2 {
    public final int kind;
    public final e0.c0_2 state;
    public final Object otherState;
    public final Object callback;

    public MenuActionLambda(e0.c0_2 showTimeState, e0.c0_2 showWeatherState, e0.c0_2 time24hState) {
        this.kind = 0;
        this.state = showTimeState;
        this.otherState = showWeatherState;
        this.callback = time24hState;
    }

    public MenuActionLambda(B9.c_2 updateSelected, Object item, e0.c0_2 expanded) {
        this.kind = 2;
        this.otherState = updateSelected;
        this.callback = item;
        this.state = expanded;
    }

    public MenuActionLambda(B9.a_2 callback, e0.c0_2 visibleState, e0.c0_2 selectionState) {
        this.kind = 1;
        this.state = visibleState;
        this.otherState = selectionState;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        e0.c0_2 mutableState = this.state;
        Object otherValue = this.otherState;
        Object callbackValue = this.callback;
        switch (kind) {
            case 0:
                MenuInfoCache menuInfoCache = MenuInfoCache.INSTANCE;
                // Each state must hold a non-null Boolean here, or the cast or the unboxing
                // throws, and any setter already called keeps its new value.
                boolean booleanValue = ((Boolean) mutableState.getValue()).booleanValue();
                menuInfoCache.getClass();
                menuInfoCache.setShowTime(booleanValue);
                menuInfoCache.setShowWeather(((Boolean) ((e0.c0_2) otherValue).getValue()).booleanValue());
                menuInfoCache.set24Hour(((Boolean) ((e0.c0_2) callbackValue).getValue()).booleanValue());
                return n9.z_2.a;
            case 1:
                QuickAppsKt.writeBoolean(mutableState, false);
                ((e0.c0_2) otherValue).setValue(null);
                ((B9.a_2) callbackValue).invoke();
                return n9.z_2.a;
            default:
                ((B9.c_2) otherValue).invoke(callbackValue);
                SettingsDropdownKt.setExpanded(mutableState, false);
                return n9.z_2.a;
        }
    }
}
