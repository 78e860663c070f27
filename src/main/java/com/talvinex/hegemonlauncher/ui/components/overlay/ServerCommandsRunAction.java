package com.talvinex.hegemonlauncher.ui.components.overlay;

import com.talvinex.hegemonlauncher.mediaserver.ServerItemTarget;

/**
 * Runs a server command for the target, passing the stored argument.
 */
public final class ServerCommandsRunAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final String commandArg;
    public final ServerItemTarget target;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final androidx.compose.runtime.MutableState statusState;
    public final androidx.compose.runtime.MutableState busyState;
    public final String title;

    public ServerCommandsRunAction(String commandArg, ServerItemTarget target, kotlinx.coroutines.CoroutineScope scope, androidx.compose.runtime.MutableState statusState, androidx.compose.runtime.MutableState busyState, String title) {
        this.commandArg = commandArg;
        this.target = target;
        this.scope = scope;
        this.statusState = statusState;
        this.busyState = busyState;
        this.title = title;
    }

    @Override
    public final kotlin.Unit invoke() {
        ServerCommandsOverlayKt$ServerCommandsOverlay$rows$1$2$4$1 command = new ServerCommandsOverlayKt$ServerCommandsOverlay$rows$1$2$4$1(2, null);
        ServerItemTarget target = this.target;
        androidx.compose.runtime.MutableState statusState = this.statusState;
        String title = this.title;
        String commandArg = this.commandArg;
        // The argument goes in the slot before the callback. The callback is null, so nothing
        // extra runs when the command finishes.
        ServerCommandsOverlayKt.runCommand(target, this.scope, statusState, this.busyState, title, command, commandArg, null, 128);
        return kotlin.Unit.INSTANCE;
    }
}
