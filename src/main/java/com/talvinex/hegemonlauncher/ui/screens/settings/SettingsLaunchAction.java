package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.model.ContentRow;
import com.talvinex.hegemonlauncher.util.AppLogger;

/**
 * Launches on scope a task that receives the row, onChange and ten captured states.
 */
public final class SettingsLaunchAction implements kotlin.jvm.functions.Function0 {
    public final Q9.A_2 scope;
    public final ContentRow row;
    public final kotlin.jvm.functions.Function1 onChange;
    public final androidx.compose.runtime.MutableState ownerState;
    public final androidx.compose.runtime.MutableState enabledState;
    public final androidx.compose.runtime.MutableState sizeState;
    public final androidx.compose.runtime.MutableState pathState;
    public final androidx.compose.runtime.MutableState userState;
    public final androidx.compose.runtime.MutableState passState;
    public final androidx.compose.runtime.MutableState hostState;
    public final androidx.compose.runtime.MutableState portState;
    public final androidx.compose.runtime.MutableState keyState;
    public final androidx.compose.runtime.MutableState titleState;

    public SettingsLaunchAction(
            Q9.A_2 scope,
            ContentRow row,
            kotlin.jvm.functions.Function1 onChange,
            androidx.compose.runtime.MutableState ownerState,
            androidx.compose.runtime.MutableState enabledState,
            androidx.compose.runtime.MutableState sizeState,
            androidx.compose.runtime.MutableState pathState,
            androidx.compose.runtime.MutableState userState,
            androidx.compose.runtime.MutableState passState,
            androidx.compose.runtime.MutableState hostState,
            androidx.compose.runtime.MutableState portState,
            androidx.compose.runtime.MutableState keyState,
            androidx.compose.runtime.MutableState titleState
    ) {
        this.scope = scope;
        this.row = row;
        this.onChange = onChange;
        this.ownerState = ownerState;
        this.enabledState = enabledState;
        this.sizeState = sizeState;
        this.pathState = pathState;
        this.userState = userState;
        this.passState = passState;
        this.hostState = hostState;
        this.portState = portState;
        this.keyState = keyState;
        this.titleState = titleState;
    }

    @Override
    public final Object invoke() {
        AppLogger.INSTANCE.getClass();
        // The twelve values go in the same order as the fields, followed by null. Arguments are
        // positional, so adding a state means changing the fields, this constructor and this call
        // together.
        Q9.C_2.D(this.scope, null, null, new HomeScreenSettingsKt$EditRowBox$17$1$1$32$3$1$1(
                row, onChange, ownerState, enabledState, sizeState, pathState, userState, passState, hostState, portState, keyState, titleState, null), 3);
        return kotlin.Unit.INSTANCE;
    }
}
