package com.talvinex.hegemonlauncher.ui.screens.settings;

/**
 * Both indexes ask to confirm leaving the same room. Index 0 sets the ConfirmLeave flag to true,
 * and any other index sets it to false.
 */
public final class RoomDetailLeaveAction implements B9.a_2 {
    public final int callbackIndex;
    public final RoomsScreen.Detail detail;
    public final e0.c0_2 leaveState;

    public RoomDetailLeaveAction(RoomsScreen.Detail detail, e0.c0_2 leaveState, int callbackIndex) {
        this.callbackIndex = callbackIndex;
        this.detail = detail;
        this.leaveState = leaveState;
    }

    @Override
    public final Object invoke() {
        switch (callbackIndex) {
        case 0: {
            RoomsScreen.ConfirmLeave leave = new RoomsScreen.ConfirmLeave(detail.getRoomHex(), true);
            // This replaces whatever value leaveState already held.
            leaveState.setValue(leave);
            return n9.z_2.a;
        }
        default: {
            RoomsScreen.ConfirmLeave leave = new RoomsScreen.ConfirmLeave(detail.getRoomHex(), false);
            leaveState.setValue(leave);
            return n9.z_2.a;
        }
        }
    }

}
