/*
 * Hands one ContentRow, the onChange callback and ten state holders to a
 * HomeScreenSettingsKt$EditRowBox$17$1$1$32$3$1$1 task and passes that task to Q9.C_2.D with scope
 * and 3. Nothing is read from or written to the holders here; the holder objects themselves are
 * passed to the task, not their current values.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.model.ContentRow;
import com.talvinex.hegemonlauncher.util.AppLogger;

public final class SettingsLaunchAction implements B9.a_2 {
    /**
     * Used only as the first argument to Q9.C_2.D.
     */
    public final Q9.A_2 scope;
    public final ContentRow row;
    public final B9.c_2 onChange;
    public final e0.c0_2 ownerState;
    public final e0.c0_2 enabledState;
    public final e0.c0_2 sizeState;
    public final e0.c0_2 pathState;
    public final e0.c0_2 userState;
    public final e0.c0_2 passState;
    public final e0.c0_2 hostState;
    public final e0.c0_2 portState;
    public final e0.c0_2 keyState;
    public final e0.c0_2 titleState;

    public SettingsLaunchAction(
            Q9.A_2 scope,
            ContentRow row,
            B9.c_2 onChange,
            e0.c0_2 ownerState,
            e0.c0_2 enabledState,
            e0.c0_2 sizeState,
            e0.c0_2 pathState,
            e0.c0_2 userState,
            e0.c0_2 passState,
            e0.c0_2 hostState,
            e0.c0_2 portState,
            e0.c0_2 keyState,
            e0.c0_2 titleState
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
        // The state holders go to the task in the same order as the constructor declares them,
        // followed by null; reordering either list would hand the task the wrong holders.
        Q9.C_2.D(this.scope, null, null, new HomeScreenSettingsKt$EditRowBox$17$1$1$32$3$1$1(
                row, onChange, ownerState, enabledState, sizeState, pathState, userState, passState, hostState, portState, keyState, titleState, null), 3);
        return n9.z_2.a;
    }
}
