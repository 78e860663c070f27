package com.talvinex.hegemonlauncher.ui.components;

/**
 * Click handler whose fields change role with kind. Depending on the constructor, otherState and
 * callback hold either states or a callback.
 */
public final class MenuActionLambda implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    public final androidx.compose.runtime.MutableState state;
    public final Object otherState;
    public final Object callback;

    public MenuActionLambda(androidx.compose.runtime.MutableState showTimeState, androidx.compose.runtime.MutableState showWeatherState, androidx.compose.runtime.MutableState time24hState) {
        this.kind = 0;
        this.state = showTimeState;
        this.otherState = showWeatherState;
        this.callback = time24hState;
    }

    /**
     * Builds kind 2. The selection callback is stored in otherState, the item it receives in
     * callback, and the expanded flag in state.
     */
    public MenuActionLambda(kotlin.jvm.functions.Function1 updateSelected, Object item, androidx.compose.runtime.MutableState expanded) {
        this.kind = 2;
        this.otherState = updateSelected;
        this.callback = item;
        this.state = expanded;
    }

    public MenuActionLambda(kotlin.jvm.functions.Function0 callback, androidx.compose.runtime.MutableState visibleState, androidx.compose.runtime.MutableState selectionState) {
        this.kind = 1;
        this.state = visibleState;
        this.otherState = selectionState;
        this.callback = callback;
    }

    @Override
    public final kotlin.Unit invoke() {
        int kind = this.kind;
        androidx.compose.runtime.MutableState mutableState = this.state;
        Object otherValue = this.otherState;
        Object callbackValue = this.callback;
        switch (kind) {
            // Copies three boolean states into MenuInfoCache. Each state must hold a non-null
            // Boolean, or unboxing throws.
            case 0:
                MenuInfoCache menuInfoCache = MenuInfoCache.INSTANCE;
                boolean booleanValue = ((Boolean) mutableState.getValue()).booleanValue();
                menuInfoCache.getClass();
                MenuInfoCache.INSTANCE.setShowTime(booleanValue);
                MenuInfoCache.INSTANCE.setShowWeather(((Boolean) ((androidx.compose.runtime.MutableState) otherValue).getValue()).booleanValue());
                MenuInfoCache.INSTANCE.setIs24Hour(((Boolean) ((androidx.compose.runtime.MutableState) callbackValue).getValue()).booleanValue());
                return kotlin.Unit.INSTANCE;
            // Hides first, then clears the selection to null, then runs the callback. The callback
            // therefore sees the cleared state.
            case 1:
                QuickAppsKt.writeBoolean(mutableState, false);
                ((androidx.compose.runtime.MutableState) otherValue).setValue(null);
                ((kotlin.jvm.functions.Function0) callbackValue).invoke();
                return kotlin.Unit.INSTANCE;
            // The item is reported before the dropdown closes.
            default:
                ((kotlin.jvm.functions.Function1) otherValue).invoke(callbackValue);
                SettingsDropdownKt.setExpanded(mutableState, false);
                return kotlin.Unit.INSTANCE;
        }
    }
}
