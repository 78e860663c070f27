/*
 * Six small Citadel library callbacks act on one state holder. invoke() switches on kind to set
 * the state to 0, 1 or 2, to clear it and pass "citadel_server" with 0L to a helper, to increment
 * it, or to set it true.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel;

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;

import e0.c0_2;

public final class CitadelLibraryAction implements B9.a_2 {
    public final int kind;
    public final c0_2 state;

    /**
     * Kinds 0 to 2 and 4 store integers, while kind 3 and the default store booleans, so a holder
     * should only be paired with kinds of one family.
     */
    public CitadelLibraryAction(int kind, c0_2 state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        n9.z_2 unit = n9.z_2.a;
        int kind = this.kind;
        c0_2 state = this.state;
        switch (kind) {
            case 0:
                String prefix = CitadelLibraryGridKt.GRID_PREFIX;
                state.setValue(0);
                break;
            case 1:
                String prefix2 = CitadelLibraryGridKt.GRID_PREFIX;
                state.setValue(1);
                break;
            case 2:
                String prefix3 = CitadelLibraryGridKt.GRID_PREFIX;
                state.setValue(2);
                break;
            case 3:
                state.setValue(Boolean.FALSE);
                com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.v(TVFocusManager.Companion,
                        "citadel_server", 0L);
                break;
            case 4:
                // Increments by one, so 3 becomes 4. A non-Number value throws ClassCastException,
                // and a null value throws NullPointerException.
                state.setValue(Integer.valueOf(((Number) state.getValue()).intValue() + 1));
                break;
            default:
                state.setValue(Boolean.TRUE);
                break;
        }
        return unit;
    }
}
