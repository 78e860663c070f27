/*
 * A callable that updates two visibility states, visibleState and focusState. The kind value
 * captured at construction decides which update runs.
 */
package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.util.AppLogger;

public final class OverlayVisibilityAction implements B9.a_2 {
    public final int kind;
    public final e0.c0_2 visibleState;
    public final e0.c0_2 focusState;

    public OverlayVisibilityAction(e0.c0_2 visibleState, e0.c0_2 focusState, int kind) {
        this.kind = kind;
        this.visibleState = visibleState;
        this.focusState = focusState;
    }

    @Override
    public final Object invoke() {
        // Kind 0 sets visibleState to false through access$setBooleanState and sets focusState to
        // TRUE. Any other kind passes false for both states through setPrimaryState and
        // setSecondaryState.
        switch (kind) {
            case 0:
            {
                AppLogger.INSTANCE.getClass();
                PlayerUIKt.access$setBooleanState(visibleState, false);
                Boolean value = Boolean.TRUE;
                focusState.setValue(value);
                return n9.z_2.a;
            }
            default:
                PlayerUIKt.setPrimaryState(visibleState, false);
                PlayerUIKt.setSecondaryState(focusState, false);
                return n9.z_2.a;
        }
    }
}
