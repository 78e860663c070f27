package com.talvinex.hegemonlauncher.ui.components.overlay;

import com.talvinex.hegemonlauncher.mediaserver.ServerItemTarget;

/**
 * Starts the server job only when no earlier launch is still marked as running in runningState.
 */
public final class LaunchGuardedAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final kotlinx.coroutines.CoroutineScope scope;
    public final androidx.compose.runtime.MutableState runningState;
    public final androidx.compose.runtime.MutableState errorState;
    public final ServerItemTarget target;
    public final String name;
    public final String value;
    public final androidx.compose.runtime.MutableState resultState;
    public final androidx.compose.runtime.MutableState outputState;

    public LaunchGuardedAction(kotlinx.coroutines.CoroutineScope scope, androidx.compose.runtime.MutableState runningState, androidx.compose.runtime.MutableState errorState, ServerItemTarget target, String name, String value, androidx.compose.runtime.MutableState resultState, androidx.compose.runtime.MutableState outputState) {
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
    public final kotlin.Unit invoke() {
        androidx.compose.runtime.MutableState runningState = this.runningState;
        // Ignore the click while a launch is still running
        if (!((Boolean) runningState.getValue()).booleanValue()) {
            // Set before launching, so a second click that arrives before the job starts is
            // already ignored. Nothing here sets it back to false, which is why the job receives
            // runningState.
            runningState.setValue(Boolean.TRUE);
            androidx.compose.runtime.MutableState errorState = this.errorState;
            // Clears the previous error so it is not shown while the new job runs.
            errorState.setValue(null);
            ServerItemTarget target = this.target;
            androidx.compose.runtime.MutableState resultState = this.resultState;
            androidx.compose.runtime.MutableState outputState = this.outputState;
            String name = this.name;
            String value = this.value;
            ServerCommandsOverlayKt$ServerCommandsOverlay$rows$1$2$5$1 job = new ServerCommandsOverlayKt$ServerCommandsOverlay$rows$1$2$5$1(target, name, value, errorState, resultState, outputState, runningState, null);
            kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, job);
        }
        return kotlin.Unit.INSTANCE;
    }
}
