package com.talvinex.hegemonlauncher.ui.screens;

public final class ResetAndInvokeAction implements B9.a_2 {
    public final e0.c0_2 state;
    public final B9.a_2 action;
    public final int switch_mode;

    public ResetAndInvokeAction(int i, B9.a_2 function0, e0.c0_2 mutableState) {
        switch_mode = i;
        action = function0;
        state = mutableState;
    }

    @Override // B9.a_2
    public final Object invoke() {
        n9.z_2 unit = n9.z_2.a;
        B9.a_2 function0 = this.action;
        e0.c0_2 mutableState = this.state;
        switch (switch_mode) {
            case 0:
                // Mode 0 resets an int state to -1 and mode 1 resets a boolean to false. In both,
                // the state is reset before the action runs.
                mutableState.setValue(-1);
                function0.invoke();
                return unit;
            default:
                int i = HomeScreenKt.DEFAULT_TAB_INDEX;
                mutableState.setValue(false);
                function0.invoke();
                return unit;
        }
    }
}
