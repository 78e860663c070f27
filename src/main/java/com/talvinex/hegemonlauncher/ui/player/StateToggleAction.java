/*
 * Holds one state object and, on invoke, runs the action chosen by kind. Kinds 0 and 11 increment
 * a number. Kinds 1, 9 and 12 flip a Boolean. Kinds 2, 10 and any unlisted kind write false, and
 * kind 5 writes true. Kind 3 writes false through PlayerUIKt. Kinds 4, 6, 7 and 8 return a reading
 * of the state instead of changing it.
 */
package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.util.AppLogger;

/** Reads or mutates a single state holder; the kind selects the action. */

public final class StateToggleAction implements B9.a_2 {
    public final int kind;
    public final e0.c0_2 state;

    public StateToggleAction(int kind, e0.c0_2 state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        e0.c0_2 state;
        switch (this.kind) {
            case 0:
                state = this.state;
                // The held value is read as a Number and narrowed with intValue() before adding 1,
                // so the stored result is an Integer. For example, 5 becomes 6.
                state.setValue(((Number) state.getValue()).intValue() + 1);
                return n9.z_2.a;
            case 1:
                state = this.state;
                // A null value throws NullPointerException on unboxing, so the holder must already
                // hold a Boolean.
                state.setValue(!((Boolean) state.getValue()).booleanValue());
                return n9.z_2.a;
            case 2:
                this.state.setValue(Boolean.FALSE);
                return n9.z_2.a;
            case 3:
                AppLogger.INSTANCE.getClass();
                // Goes through PlayerUIKt.setBooleanState rather than setValue, so any extra
                // handling in that helper applies.
                PlayerUIKt.setBooleanState(this.state, false);
                return n9.z_2.a;
            case 4:
                // Kinds 4 and 6 return whatever PlayerUIKt reports for the state, which lets this
                // class serve as a getter as well.
                return PlayerUIKt.isEnabledState(this.state);
            case 5:
                this.state.setValue(Boolean.TRUE);
                return n9.z_2.a;
            case 6:
                return PlayerUIKt.isSeekingState(this.state);
            case 7: {
                state = this.state;
                // Kinds 7 and 8 return the held Boolean unboxed and reboxed, and leave the state
                // unchanged.
                boolean value = ((Boolean) state.getValue()).booleanValue();
                return Boolean.valueOf(value);
            }
            case 8: {
                state = this.state;
                boolean value = ((Boolean) state.getValue()).booleanValue();
                return Boolean.valueOf(value);
            }
            case 9:
                state = this.state;
                state.setValue(!((Boolean) state.getValue()).booleanValue());
                return n9.z_2.a;
            case 10:
                this.state.setValue(Boolean.FALSE);
                return n9.z_2.a;
            case 11:
                state = this.state;
                state.setValue(((Number) state.getValue()).intValue() + 1);
                return n9.z_2.a;
            case 12:
                state = this.state;
                state.setValue(!((Boolean) state.getValue()).booleanValue());
                return n9.z_2.a;
            // Any kind above 12, or a negative one, ends here and writes false, as kinds 2 and 10
            // do.
            default:
                this.state.setValue(Boolean.FALSE);
                return n9.z_2.a;
        }
    }
}
