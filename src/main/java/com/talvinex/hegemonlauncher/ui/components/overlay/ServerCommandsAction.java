package com.talvinex.hegemonlauncher.ui.components.overlay;

import com.talvinex.hegemonlauncher.mediaserver.RemoteListRef;
import com.talvinex.hegemonlauncher.mediaserver.ServerItemTarget;

/**
 * Runs the list-ref command for the target and reports progress through the status and busy
 * states.
 */
public final class ServerCommandsAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final RemoteListRef listRef;
    public final androidx.compose.runtime.MutableState visibleState;
    public final ServerItemTarget target;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final androidx.compose.runtime.MutableState statusState;
    public final androidx.compose.runtime.MutableState busyState;
    public final String title;

    public ServerCommandsAction(RemoteListRef listRef, androidx.compose.runtime.MutableState visibleState, ServerItemTarget target, kotlinx.coroutines.CoroutineScope scope, androidx.compose.runtime.MutableState statusState, androidx.compose.runtime.MutableState busyState, String title) {
        this.listRef = listRef;
        this.visibleState = visibleState;
        this.target = target;
        this.scope = scope;
        this.statusState = statusState;
        this.busyState = busyState;
        this.title = title;
    }

    @Override
    public final kotlin.Unit invoke() {
        RemoteListRef listRef = this.listRef;
        ServerCommandsOverlayKt$ServerCommandsOverlay$rows$1$1$1$1 command = new ServerCommandsOverlayKt$ServerCommandsOverlay$rows$1$1$1$1(listRef, null);
        // Hides the overlay once the command has run
        SetOverlayStateAction onDone = new SetOverlayStateAction(4, this.visibleState);
        // The command argument slot is null here, and the completion callback goes in the slot
        // after it.
        ServerCommandsOverlayKt.runCommand(this.target, this.scope, this.statusState, this.busyState, this.title, command, null, onDone, 64);
        return kotlin.Unit.INSTANCE;
    }
}
