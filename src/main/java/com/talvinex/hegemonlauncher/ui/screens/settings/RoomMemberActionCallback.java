/*
 * Starts one of three member actions for a room member. Each call builds a new
 * RoomsSettingsKt$RoomsSettings$5 action object from the member actions, the member, the snackbar
 * state, the dialog and pending states and a trailing null. It then passes that object with scope
 * to Q9.C_2.D, along with null, null and 3. Index 0 picks the $18 class, index 1 the $19 class and
 * any other index the $17 class.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.p2p.rooms.RoomMember;

public final class RoomMemberActionCallback implements B9.a_2 {
    public final int actionIndex;
    public final Q9.A_2 scope;
    public final RoomsScreen.MemberActions actions;
    public final RoomMember member;
    public final n9.g_2 snackbarState;
    public final e0.c0_2 dialogState;
    public final e0.c0_2 pendingState;

    public RoomMemberActionCallback(Q9.A_2 scope, RoomsScreen.MemberActions actions, RoomMember member,
            n9.g_2 snackbarState, e0.c0_2 dialogState, e0.c0_2 pendingState, int actionIndex) {
        this.actionIndex = actionIndex;
        this.scope = scope;
        this.actions = actions;
        this.member = member;
        this.snackbarState = snackbarState;
        this.dialogState = dialogState;
        this.pendingState = pendingState;
    }

    @Override
    public final Object invoke() {
        // Every branch passes the captured fields in the same order, so only the action class
        // differs. Adding another member action means adding a case that builds its own class with
        // these same arguments.
        switch (actionIndex) {
        case 0: {
            Q9.A_2 scope = this.scope;
            RoomMember member = this.member;
            e0.c0_2 pendingState = this.pendingState;
            RoomsScreen.MemberActions actions = this.actions;
            n9.g_2 snackbarState = this.snackbarState;
            e0.c0_2 dialogState = this.dialogState;
            RoomsSettingsKt$RoomsSettings$5$18$1$1 action = new RoomsSettingsKt$RoomsSettings$5$18$1$1(actions, member, snackbarState, dialogState, pendingState, null);
            Q9.C_2.D(scope, null, null, action, 3);
            break;
        }
        case 1: {
            Q9.A_2 scope = this.scope;
            RoomMember member = this.member;
            e0.c0_2 pendingState = this.pendingState;
            RoomsScreen.MemberActions actions = this.actions;
            n9.g_2 snackbarState = this.snackbarState;
            e0.c0_2 dialogState = this.dialogState;
            RoomsSettingsKt$RoomsSettings$5$19$1$1 action = new RoomsSettingsKt$RoomsSettings$5$19$1$1(actions, member, snackbarState, dialogState, pendingState, null);
            Q9.C_2.D(scope, null, null, action, 3);
            break;
        }
        default: {
            Q9.A_2 scope = this.scope;
            RoomMember member = this.member;
            e0.c0_2 pendingState = this.pendingState;
            RoomsScreen.MemberActions actions = this.actions;
            n9.g_2 snackbarState = this.snackbarState;
            e0.c0_2 dialogState = this.dialogState;
            RoomsSettingsKt$RoomsSettings$5$17$1$1 action = new RoomsSettingsKt$RoomsSettings$5$17$1$1(actions, member, snackbarState, dialogState, pendingState, null);
            Q9.C_2.D(scope, null, null, action, 3);
            break;
        }
        }
        // The method returns the unit value once Q9.C_2.D returns, and nothing here reads a result
        // from the action object.
        return n9.z_2.a;
    }
}
