/*
 * Puts a RoomsScreen.ConfirmLeave for the shown room into leaveState, with true for callbackIndex
 * 0 and false for any other index. The room id is read from detail when this is invoked, and a new
 * ConfirmLeave is built on every call.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

public final class RoomDetailLeaveAction implements kotlin.jvm.functions.Function0 {
    public final int callbackIndex;
    public final RoomsScreen.Detail detail;
    public final androidx.compose.runtime.MutableState leaveState;

    public RoomDetailLeaveAction(RoomsScreen.Detail detail, androidx.compose.runtime.MutableState leaveState, int callbackIndex) {
        this.callbackIndex = callbackIndex;
        this.detail = detail;
        this.leaveState = leaveState;
    }

    @Override
    public final Object invoke() {
        switch (callbackIndex) {
        case 0: {
            RoomsScreen.ConfirmLeave leave = new RoomsScreen.ConfirmLeave(detail.getRoomHex(), true);
            leaveState.setValue(leave);
            return kotlin.Unit.INSTANCE;
        }
        default: {
            RoomsScreen.ConfirmLeave leave = new RoomsScreen.ConfirmLeave(detail.getRoomHex(), false);
            leaveState.setValue(leave);
            return kotlin.Unit.INSTANCE;
        }
        }
    }

}
