package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.util.AppLogger;

public final class AppSettingsClickAction implements kotlin.jvm.functions.Function0 {
    public final boolean forced;
    public final kotlin.jvm.functions.Function0 fallbackAction;
    public final Q9.A_2 scope;
    public final androidx.compose.runtime.MutableState valueState;
    public final androidx.compose.runtime.MutableState stateY;
    public final androidx.compose.runtime.MutableState stateZ;

    public AppSettingsClickAction(boolean forced, kotlin.jvm.functions.Function0 fallbackAction, Q9.A_2 scope, androidx.compose.runtime.MutableState valueState, androidx.compose.runtime.MutableState stateY, androidx.compose.runtime.MutableState stateZ) {
        this.forced = forced;
        this.fallbackAction = fallbackAction;
        this.scope = scope;
        this.valueState = valueState;
        this.stateY = stateY;
        this.stateZ = stateZ;
    }

    /**
     * If a category is stored and the click is not forced, that category is restored. Otherwise
     * fallbackAction runs first, then a new block is started with argument 2.
     */
    @Override
    public final Object invoke() {
        AppLogger.INSTANCE.getClass();
        androidx.compose.runtime.MutableState valueState = this.valueState;
        Integer value = (Integer) valueState.getValue();
        Q9.A_2 scope = this.scope;
        // A null value and forced == true both take the fallback branch.
        if (value != null && !this.forced) {
            AppSettingsScreenKt.restoreCategory(valueState, this.stateY, this.stateZ, scope);
        } else {
            this.fallbackAction.invoke();
            Q9.C_2.D(scope, null, null, new AppSettingsScreenKt$AppSettingsScreen$7$1$1$1$1$3$1$1(2, null), 3);
        }
        return kotlin.Unit.INSTANCE;
    }
}
