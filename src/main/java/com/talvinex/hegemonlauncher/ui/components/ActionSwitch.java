package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightFocusIds;

public final class ActionSwitch implements kotlin.jvm.functions.Function0 {
    // Selects which action this instance performs on the shared state.
    public final int kind;
    public final androidx.compose.runtime.MutableState state;

    public ActionSwitch(int kind, androidx.compose.runtime.MutableState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.MutableState mutableState = this.state;
                // Kind 0 needs a Number in the state. Adding one past Integer.MAX_VALUE wraps to
                // Integer.MIN_VALUE.
                mutableState.setValue(Integer.valueOf(((Number) mutableState.getValue()).intValue() + 1));
                return kotlin.Unit.INSTANCE;
            case 1:
            case 2:
                SettingsDropdownKt.setExpanded(this.state, true);
                return kotlin.Unit.INSTANCE;
            case 3:
                SettingsDropdownKt.setExpanded(this.state, false);
                return kotlin.Unit.INSTANCE;
            case 4:
                SpotlightFocusIds.INSTANCE.getClass();
                return Boolean.valueOf(SpotlightFocusIds.isSpotlightFocusId((String) this.state.getValue()));
            case 5:
                String focusId = (String) this.state.getValue();
                // A null focus id answers false without calling K9.x_2.t.
                if (focusId != null) {
                    return Boolean.valueOf(K9.x_2.t(focusId, "content_row_", false));
                }
                return Boolean.FALSE;
            default:
                // Any other kind returns the state's current int, boxed, so the state must hold a
                // Number.
                return ((Number) this.state.getValue()).intValue();
        }
    }
}
