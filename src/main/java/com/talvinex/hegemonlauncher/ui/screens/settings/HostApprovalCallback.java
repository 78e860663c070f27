/*
 * Answers a RoomsScreen.HostApproval by calling its decide function with true for callbackIndex 0
 * and false for any other index. decide is fetched from approval each time this runs.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

public final class HostApprovalCallback implements kotlin.jvm.functions.Function0 {
    public final int callbackIndex;
    public final RoomsScreen.HostApproval approval;

    public HostApprovalCallback(RoomsScreen.HostApproval approval, int callbackIndex) {
        this.callbackIndex = callbackIndex;
        this.approval = approval;
    }

    @Override
    public final Object invoke() {
        switch (callbackIndex) {
        case 0: {
            approval.getDecide().invoke(Boolean.TRUE);
            return kotlin.Unit.INSTANCE;
        }
        default: {
            approval.getDecide().invoke(Boolean.FALSE);
            return kotlin.Unit.INSTANCE;
        }
        }
    }
}
