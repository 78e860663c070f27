/*
 * Writes a value chosen by variant into one shared e0.c0_2 state when invoked, then returns Unit.
 * Variants 0 to 11 set Step or RoomsScreen objects, 12 toggles a Boolean, 13 increments an Integer
 * and 14 and 15 write false. Variants 16 and above, and negatives, write true.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.util.AppLogger;

import java.security.SecureRandom;

public final class SettingsStateSetter2 implements B9.Function0 {
    // Selects which value invoke() writes into the state.
    public final int variant;
    /**
     * Holds a different value type per variant, so the state passed in must match the type the
     * chosen variant reads or writes.
     */
    public final e0.c0_2 state;

    public SettingsStateSetter2(int variant, e0.c0_2 mutableState) {
        this.variant = variant;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.state.setValue(Step.EditAvatar.INSTANCE);
                return n9.Unit.INSTANCE;
            case 1:
                // Six-digit code between 100000 and 999999.
                this.state.setValue(new Step.Forgot(String.valueOf(new SecureRandom().nextInt(900000) + 100000)));
                return n9.Unit.INSTANCE;
            case 2:
                this.state.setValue(Step.Home.INSTANCE);
                return n9.Unit.INSTANCE;
            case 3:
                this.state.setValue(Step.Home.INSTANCE);
                return n9.Unit.INSTANCE;
            case 4:
                this.state.setValue(Step.Edit.INSTANCE);
                return n9.Unit.INSTANCE;
            case 5:
                this.state.setValue(Step.Type.INSTANCE);
                return n9.Unit.INSTANCE;
            case 6:
                this.state.setValue(Step.KidsMenu.INSTANCE);
                return n9.Unit.INSTANCE;
            case 7:
                this.state.setValue(Step.Home.INSTANCE);
                return n9.Unit.INSTANCE;
            case 8:
                this.state.setValue(Step.KidsMenu.INSTANCE);
                return n9.Unit.INSTANCE;
            case 9:
                this.state.setValue(Step.KidsRows.INSTANCE);
                return n9.Unit.INSTANCE;
            case 10:
                this.state.setValue(new RoomsScreen.CreateName());
                return n9.Unit.INSTANCE;
            case 11:
                this.state.setValue(new RoomsScreen.Keypad(""));
                return n9.Unit.INSTANCE;
            case 12: {
                e0.c0_2 flag = this.state;
                // Reads and negates the current Boolean, so true becomes false. A null value
                // throws at unboxing.
                flag.setValue(Boolean.valueOf(!((Boolean) flag.getValue()).booleanValue()));
                return n9.Unit.INSTANCE;
            }
            case 13: {
                e0.c0_2 counter = this.state;
                // Adds 1 as an int, so 4 becomes 5. Integer.MAX_VALUE wraps to Integer.MIN_VALUE,
                // and any stored Number is truncated to int first.
                counter.setValue(Integer.valueOf(((Number) counter.getValue()).intValue() + 1));
                return n9.Unit.INSTANCE;
            }
            case 14:
                this.state.setValue(Boolean.FALSE);
                return n9.Unit.INSTANCE;
            case 15:
                this.state.setValue(Boolean.FALSE);
                return n9.Unit.INSTANCE;
            case 16: {
                AppLogger logger = AppLogger.INSTANCE;
                this.state.setValue(Boolean.TRUE);
                return n9.Unit.INSTANCE;
            }
            case 17: {
                AppLogger logger = AppLogger.INSTANCE;
                this.state.setValue(Boolean.TRUE);
                return n9.Unit.INSTANCE;
            }
            case 18:
                this.state.setValue(Boolean.TRUE);
                return n9.Unit.INSTANCE;
            // Any variant above 19 or below 0 also writes true, the same as 18.
            default:
                this.state.setValue(Boolean.TRUE);
                return n9.Unit.INSTANCE;
        }
    }
}
