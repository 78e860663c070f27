/*
 * Wraps a read of state.i.a() as a no-argument callback; each of the three kind branches runs the
 * same read, so kind never changes the result.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel;

import E.I_2;

public final class CitadelFocusGetter implements B9.a_2 {
    public final int kind;
    public final I_2 state;

    public CitadelFocusGetter(I_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        I_2 state = this.state;
        switch (this.kind) {
            case 0:
                return state.i.a();
            case 1:
                return state.i.a();
            default:
                return state.i.a();
        }
    }
}
