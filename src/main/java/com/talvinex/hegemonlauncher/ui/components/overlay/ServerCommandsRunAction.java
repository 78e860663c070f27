/*
 * Click handler that runs a server command carrying commandArg. It passes a fresh command object,
 * the target, scope, status and busy states and the title to ServerCommandsOverlayKt.runCommand,
 * with no completion action.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import com.talvinex.hegemonlauncher.mediaserver.ServerItemTarget;

public final class ServerCommandsRunAction implements B9.a_2 {
    public final String commandArg;
    public final ServerItemTarget target;
    public final Q9.A_2 scope;
    public final e0.c0_2 statusState;
    public final e0.c0_2 busyState;
    public final String title;

    public ServerCommandsRunAction(String commandArg, ServerItemTarget target, Q9.A_2 scope, e0.c0_2 statusState, e0.c0_2 busyState, String title) {
        this.commandArg = commandArg;
        this.target = target;
        this.scope = scope;
        this.statusState = statusState;
        this.busyState = busyState;
        this.title = title;
    }

    @Override
    public final Object invoke() {
        // A new command object is created on every click rather than shared between runs.
        ServerCommandsOverlayKt$ServerCommandsOverlay$rows$1$2$4$1 command = new ServerCommandsOverlayKt$ServerCommandsOverlay$rows$1$2$4$1(2, null);
        ServerItemTarget target = this.target;
        e0.c0_2 statusState = this.statusState;
        String title = this.title;
        String commandArg = this.commandArg;
        ServerCommandsOverlayKt.runCommand(target, this.scope, statusState, this.busyState, title, command, commandArg, null, 128);
        return n9.z_2.a;
    }
}
