/*
 * One click action that changes a single state holder, with action choosing how. 0 sets
 * ReviewScreen.MAIN, 1 to 3 set PICK_SEASON, PICK_DATE and PICK_TIME, and 4 sets false. The
 * remaining cases flip a Boolean: 5 to 7 read the current value directly, while 8, 9 and any other
 * value read it through one of three TraktSyncDebugOverlayKt helpers.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

public final class SetOverlayStateAction implements B9.a_2 {
    public final int action;
    public final e0.c0_2 state;

    public SetOverlayStateAction(int action, e0.c0_2 state) {
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // The caller must pass a state whose type matches the case: an enum holder for 0 to 3 and
        // a Boolean holder for the rest, since the flip cases treat the value as a Boolean.
        switch (this.action) {
            case 0: {
                ReviewScreen reviewScreen = ReviewScreen.MAIN;
                this.state.setValue(reviewScreen);
                return n9.z_2.a;
            }
            case 1: {
                Page page = Page.PICK_SEASON;
                this.state.setValue(page);
                return n9.z_2.a;
            }
            case 2: {
                Page page = Page.PICK_DATE;
                this.state.setValue(page);
                return n9.z_2.a;
            }
            case 3: {
                Page page = Page.PICK_TIME;
                this.state.setValue(page);
                return n9.z_2.a;
            }
            case 4:
                // Action 4 is the completion step that ServerCommandsAction uses to hide its
                // overlay.
                this.state.setValue(Boolean.FALSE);
                return n9.z_2.a;
            case 5: {
                e0.c0_2 toggle = this.state;
                // The flip reads and then writes, e.g. true becomes false; a null value fails when
                // it is unboxed.
                toggle.setValue(Boolean.valueOf(!((Boolean) toggle.getValue()).booleanValue()));
                return n9.z_2.a;
            }
            case 6: {
                e0.c0_2 toggle = this.state;
                toggle.setValue(Boolean.valueOf(!((Boolean) toggle.getValue()).booleanValue()));
                return n9.z_2.a;
            }
            case 7: {
                e0.c0_2 toggle = this.state;
                toggle.setValue(Boolean.valueOf(!((Boolean) toggle.getValue()).booleanValue()));
                return n9.z_2.a;
            }
            case 8: {
                e0.c0_2 toggle = this.state;
                boolean current = TraktSyncDebugOverlayKt.readFirstFlag(toggle);
                toggle.setValue(Boolean.valueOf(!current));
                return n9.z_2.a;
            }
            case 9: {
                e0.c0_2 toggle = this.state;
                boolean current = TraktSyncDebugOverlayKt.readSecondFlag(toggle);
                toggle.setValue(Boolean.valueOf(!current));
                return n9.z_2.a;
            }
            default: {
                e0.c0_2 toggle = this.state;
                boolean current = TraktSyncDebugOverlayKt.readThirdFlag(toggle);
                toggle.setValue(Boolean.valueOf(!current));
                return n9.z_2.a;
            }
        }
    }
}
