/*
 * Applies one fixed change to a single state holder, chosen by kind. Kinds 0 to 19 deal with
 * Booleans, either writing true or false directly, flipping the current value, or going through
 * HomeScreenSettingsKt.setFlag; kinds 20 to 23 pick a ShScreen page and 24 onward pick a Step.
 * Every branch returns n9.z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

/**
 * Lambda for settings state changes, selected by kind
 */
public final class SettingsStateAction implements B9.a_2 {
    /**
     * Several kinds repeat the same write; for instance 0, 4, 5, 8, 12, 16 and 18 all store true,
     * and any kind above 28 falls into the default, which stores Step.Home like kinds 26 to 28.
     */
    public final int kind;
    public final e0.c0_2 state;

    public SettingsStateAction(int kind, e0.c0_2 state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.state.setValue(true);
                return n9.z_2.a;
            case 1:
                this.state.setValue(false);
                return n9.z_2.a;
            case 2:
                // Flips the stored Boolean: true becomes false and false becomes true. The holder
                // must contain a non-null Boolean, since unboxing null throws
                // NullPointerException.
                e0.c0_2 mutableState = this.state;
                boolean current = (Boolean) mutableState.getValue();
                mutableState.setValue(!current);
                return n9.z_2.a;
            case 3:
                this.state.setValue(false);
                return n9.z_2.a;
            case 4:
                this.state.setValue(true);
                return n9.z_2.a;
            case 5:
                this.state.setValue(true);
                return n9.z_2.a;
            case 6:
                this.state.setValue(false);
                return n9.z_2.a;
            case 7:
                this.state.setValue(false);
                return n9.z_2.a;
            case 8:
                this.state.setValue(true);
                return n9.z_2.a;
            case 9:
                // Kinds 9, 10, 11, 13 and 14 write through setFlag rather than setValue; 9 and 10
                // pass true, the other three pass false.
                HomeScreenSettingsKt.setFlag(this.state, true);
                return n9.z_2.a;
            case 10:
                HomeScreenSettingsKt.setFlag(this.state, true);
                return n9.z_2.a;
            case 11:
                HomeScreenSettingsKt.setFlag(this.state, false);
                return n9.z_2.a;
            case 12:
                this.state.setValue(true);
                return n9.z_2.a;
            case 13:
                HomeScreenSettingsKt.setFlag(this.state, false);
                return n9.z_2.a;
            case 14:
                HomeScreenSettingsKt.setFlag(this.state, false);
                return n9.z_2.a;
            case 15:
                this.state.setValue(false);
                return n9.z_2.a;
            case 16:
                this.state.setValue(true);
                return n9.z_2.a;
            case 17:
                this.state.setValue(false);
                return n9.z_2.a;
            case 18:
                this.state.setValue(true);
                return n9.z_2.a;
            case 19:
                this.state.setValue(false);
                return n9.z_2.a;
            case 20:
                // From here on the holder is given screen objects instead of Booleans, so it must
                // accept ShScreen values for kinds 20 to 23 and Step values for 24 and above.
                this.state.setValue(ShScreen.Add.INSTANCE);
                return n9.z_2.a;
            case 21:
                this.state.setValue(ShScreen.Discover.INSTANCE);
                return n9.z_2.a;
            case 22:
                this.state.setValue(ShScreen.AddWebDav.INSTANCE);
                return n9.z_2.a;
            case 23:
                this.state.setValue(ShScreen.Home.INSTANCE);
                return n9.z_2.a;
            case 24:
                this.state.setValue(Step.EditName.INSTANCE);
                return n9.z_2.a;
            case 25:
                this.state.setValue(Step.Type.INSTANCE);
                return n9.z_2.a;
            case 26:
                this.state.setValue(Step.Home.INSTANCE);
                return n9.z_2.a;
            case 27:
                this.state.setValue(Step.Home.INSTANCE);
                return n9.z_2.a;
            case 28:
                this.state.setValue(Step.Home.INSTANCE);
                return n9.z_2.a;
            default:
                this.state.setValue(Step.Home.INSTANCE);
                return n9.z_2.a;
        }
    }
}
