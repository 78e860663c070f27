/*
 * Starts at most one server command run at a time, ignoring clicks while runningState is true. It
 * marks the run as started, clears errorState, then launches a ServerCommandsOverlayKt job in
 * scope. The job receives the target, name, value and all four states, runningState included.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import com.talvinex.hegemonlauncher.mediaserver.ServerItemTarget;

public final class LaunchGuardedAction implements B9.a_2 {
    public final Q9.A_2 scope;
    public final e0.c0_2 runningState;
    public final e0.c0_2 errorState;
    public final ServerItemTarget target;
    public final String name;
    public final String value;
    public final e0.c0_2 resultState;
    public final e0.c0_2 outputState;

    public LaunchGuardedAction(Q9.A_2 scope, e0.c0_2 runningState, e0.c0_2 errorState, ServerItemTarget target, String name, String value, e0.c0_2 resultState, e0.c0_2 outputState) {
        this.scope = scope;
        this.runningState = runningState;
        this.errorState = errorState;
        this.target = target;
        this.name = name;
        this.value = value;
        this.resultState = resultState;
        this.outputState = outputState;
    }

    @Override
    public final Object invoke() {
        e0.c0_2 runningState = this.runningState;
        // Ignore the click while a launch is still running
        if (!((Boolean) runningState.getValue()).booleanValue()) {
            // The flag is set before the job is launched, so a second click that arrives before
            // the job starts already sees true and is ignored.
            runningState.setValue(Boolean.TRUE);
            e0.c0_2 errorState = this.errorState;
            // Clearing the error first keeps a message from an earlier run from carrying into the
            // new one.
            errorState.setValue(null);
            ServerItemTarget target = this.target;
            e0.c0_2 resultState = this.resultState;
            e0.c0_2 outputState = this.outputState;
            String name = this.name;
            String value = this.value;
            ServerCommandsOverlayKt$ServerCommandsOverlay$rows$1$2$5$1 job = new ServerCommandsOverlayKt$ServerCommandsOverlay$rows$1$2$5$1(target, name, value, errorState, resultState, outputState, runningState, null);
            Q9.C_2.D(this.scope, null, null, job, 3);
        }
        return n9.z_2.a;
    }
}
