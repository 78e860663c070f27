/*
 * Answers a RoomsScreen.GuestConfirm by calling its decide function with true for callbackIndex 0
 * and false for any other index. The decide function is fetched from confirm each time this runs,
 * not when the callback is built.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

public final class GuestConfirmCallback implements kotlin.jvm.functions.Function0 {
    public final int callbackIndex;
    public final RoomsScreen.GuestConfirm confirm;

    public GuestConfirmCallback(RoomsScreen.GuestConfirm confirm, int callbackIndex) {
        this.callbackIndex = callbackIndex;
        this.confirm = confirm;
    }

    @Override
    public final Object invoke() {
        switch (callbackIndex) {
        case 0: {
            confirm.getDecide().invoke(Boolean.TRUE);
            return kotlin.Unit.INSTANCE;
        }
        default: {
            confirm.getDecide().invoke(Boolean.FALSE);
            return kotlin.Unit.INSTANCE;
        }
        }
    }

}
