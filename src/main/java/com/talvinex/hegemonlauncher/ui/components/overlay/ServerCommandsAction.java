/*
 * Click handler that passes the target, scope, status and busy states and the title to
 * ServerCommandsOverlayKt.runCommand. It adds a command object built from listRef and a completion
 * action that sets visibleState to false.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import com.talvinex.hegemonlauncher.mediaserver.RemoteListRef;
import com.talvinex.hegemonlauncher.mediaserver.ServerItemTarget;

public final class ServerCommandsAction implements B9.a_2 {
    public final RemoteListRef listRef;
    public final e0.c0_2 visibleState;
    public final ServerItemTarget target;
    public final Q9.A_2 scope;
    public final e0.c0_2 statusState;
    public final e0.c0_2 busyState;
    public final String title;

    public ServerCommandsAction(RemoteListRef listRef, e0.c0_2 visibleState, ServerItemTarget target, Q9.A_2 scope, e0.c0_2 statusState, e0.c0_2 busyState, String title) {
        this.listRef = listRef;
        this.visibleState = visibleState;
        this.target = target;
        this.scope = scope;
        this.statusState = statusState;
        this.busyState = busyState;
        this.title = title;
    }

    @Override
    public final Object invoke() {
        RemoteListRef listRef = this.listRef;
        // A new command object is built on each click, bound to the listRef captured at
        // construction.
        ServerCommandsOverlayKt$ServerCommandsOverlay$rows$1$1$1$1 command = new ServerCommandsOverlayKt$ServerCommandsOverlay$rows$1$1$1$1(listRef, null);
        // Hides the overlay once the command has run
        SetOverlayStateAction onDone = new SetOverlayStateAction(4, this.visibleState);
        // Unlike ServerCommandsRunAction, this call fills the completion slot, leaves the text
        // argument null and passes 64 as the last argument instead of 128.
        ServerCommandsOverlayKt.runCommand(this.target, this.scope, this.statusState, this.busyState, this.title, command, null, onDone, 64);
        return n9.z_2.a;
    }
}
