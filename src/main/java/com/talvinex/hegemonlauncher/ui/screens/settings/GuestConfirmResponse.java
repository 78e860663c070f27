/*
 * Answers a pending guest confirmation by passing a Boolean to its decide callback, then returns
 * Unit.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

public final class GuestConfirmResponse implements B9.Function0 {
    // Selects whether invoke() accepts (0) or declines the guest.
    public final int variant;
    public final FriendsScreen.GuestConfirm confirm;

    public GuestConfirmResponse(FriendsScreen.GuestConfirm guestConfirm, int variant) {
        this.variant = variant;
        this.confirm = guestConfirm;
    }

    @Override
    public final Object invoke() {
        // getDecide() is read at invoke time, not cached. Any variant other than 0, negatives
        // included, sends FALSE.
        switch (this.variant) {
            case 0:
                this.confirm.getDecide().invoke(Boolean.TRUE);
                return n9.Unit.INSTANCE;
            default:
                this.confirm.getDecide().invoke(Boolean.FALSE);
                return n9.Unit.INSTANCE;
        }
    }
}
