/*
 * Runs one of several small actions against a single captured state holder, chosen by kind: it can
 * bump a counter, set or clear a dropdown's expanded flag through SettingsDropdownKt, test the
 * held focus id, or read the held number. Kinds 0 to 3 return n9.z_2.a, kinds 4 and 5 return a
 * Boolean, and any other kind returns the held int boxed.
 */
package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightFocusIds;

public final class ActionSwitch implements B9.a_2 {
    // Selects which action this instance performs on the shared state.
    public final int kind;
    public final e0.c0_2 state;

    public ActionSwitch(int kind, e0.c0_2 state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                e0.c0_2 mutableState = this.state;
                // Reads the value, adds one and writes it back, so 4 becomes 5. The value must be
                // a Number, and Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
                mutableState.setValue(Integer.valueOf(((Number) mutableState.getValue()).intValue() + 1));
                return n9.z_2.a;
            case 1:
            case 2:
                SettingsDropdownKt.setExpanded(this.state, true);
                return n9.z_2.a;
            case 3:
                SettingsDropdownKt.setExpanded(this.state, false);
                return n9.z_2.a;
            case 4:
                SpotlightFocusIds.INSTANCE.getClass();
                return Boolean.valueOf(SpotlightFocusIds.isSpotlightFocusId((String) this.state.getValue()));
            case 5:
                String focusId = (String) this.state.getValue();
                // A null focus id gives FALSE without calling K9.x_2.t.
                if (focusId != null) {
                    return Boolean.valueOf(K9.x_2.t(focusId, "content_row_", false));
                }
                return Boolean.FALSE;
            default:
                // Every kind above 5, and any negative kind, lands here and needs the state to
                // hold a Number.
                return ((Number) this.state.getValue()).intValue();
        }
    }
}
