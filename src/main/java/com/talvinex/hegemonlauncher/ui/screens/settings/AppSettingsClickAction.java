/*
 * A no-argument action that either restores a saved category or takes a fallback path. When
 * valueState holds an Integer and forced is false, it hands valueState, stateY, stateZ and scope
 * to AppSettingsScreenKt.restoreCategory. Otherwise it runs fallbackAction and then passes a new
 * AppSettingsScreen block, built with 2, to Q9.C_2.D on scope.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.util.AppLogger;

public final class AppSettingsClickAction implements B9.a_2 {
    public final boolean forced;
    public final B9.a_2 fallbackAction;
    public final Q9.A_2 scope;
    public final e0.c0_2 valueState;
    public final e0.c0_2 stateY;
    public final e0.c0_2 stateZ;

    public AppSettingsClickAction(boolean forced, B9.a_2 fallbackAction, Q9.A_2 scope, e0.c0_2 valueState, e0.c0_2 stateY, e0.c0_2 stateZ) {
        this.forced = forced;
        this.fallbackAction = fallbackAction;
        this.scope = scope;
        this.valueState = valueState;
        this.stateY = stateY;
        this.stateZ = stateZ;
    }

    @Override
    public final Object invoke() {
        AppLogger.INSTANCE.getClass();
        e0.c0_2 valueState = this.valueState;
        Integer value = (Integer) valueState.getValue();
        Q9.A_2 scope = this.scope;
        // A null value means nothing is stored to restore. A true forced flag sends even a stored
        // value down the fallback path.
        if (value != null && !this.forced) {
            AppSettingsScreenKt.restoreCategory(valueState, this.stateY, this.stateZ, scope);
        } else {
            this.fallbackAction.invoke();
            Q9.C_2.D(scope, null, null, new AppSettingsScreenKt$AppSettingsScreen$7$1$1$1$1$3$1$1(2, null), 3);
        }
        return n9.z_2.a;
    }
}
