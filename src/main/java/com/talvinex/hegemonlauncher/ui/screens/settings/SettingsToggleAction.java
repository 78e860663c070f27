/*
 * Applies one change chosen by kind to a single state holder, much as SettingsStateAction does but
 * with a different mix of helpers. Booleans are written directly, flipped, or passed to
 * HomeScreenSettingsKt$EditRowBox$17$1.writeBoolean, the four AccountsSettingsKt setters or
 * HomeScreenSettingsKt.setFlag; kinds 22 and 23 store fresh Keypad screens, and kind 19 treats the
 * stored value as a B9.a_2 and calls it. Every branch returns n9.z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

/**
 * Lambda for settings screen state changes, selected by kind
 */
public final class SettingsToggleAction implements B9.a_2 {
    /**
     * Any value above 28 takes the default branch, which calls HomeScreenSettingsKt.setFlag with
     * true.
     */
    public final int kind;
    public final e0.c0_2 state;

    public SettingsToggleAction(int kind, e0.c0_2 state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                HomeScreenSettingsKt$EditRowBox$17$1.writeBoolean(this.state, false);
                return n9.z_2.a;
            case 1:
                // The AccountsSettingsKt setters come in true and false pairs: first is set true
                // by kinds 7 and 8 and false by 18; second true by 9 and 10, false by 1; third
                // true by 13 and 14, false by 3; fourth true by 11 and 12, false by 4.
                AccountsSettingsKt.setSecondStateValue(this.state, false);
                return n9.z_2.a;
            case 2:
                this.state.setValue(true);
                return n9.z_2.a;
            case 3:
                AccountsSettingsKt.setThirdStateValue(this.state, false);
                return n9.z_2.a;
            case 4:
                AccountsSettingsKt.setFourthStateValue(this.state, false);
                return n9.z_2.a;
            case 5:
                this.state.setValue(true);
                return n9.z_2.a;
            case 6:
                this.state.setValue(true);
                return n9.z_2.a;
            case 7:
                AccountsSettingsKt.setFirstStateValue(this.state, true);
                return n9.z_2.a;
            case 8:
                AccountsSettingsKt.setFirstStateValue(this.state, true);
                return n9.z_2.a;
            case 9:
                AccountsSettingsKt.setSecondStateValue(this.state, true);
                return n9.z_2.a;
            case 10:
                AccountsSettingsKt.setSecondStateValue(this.state, true);
                return n9.z_2.a;
            case 11:
                AccountsSettingsKt.setFourthStateValue(this.state, true);
                return n9.z_2.a;
            case 12:
                AccountsSettingsKt.setFourthStateValue(this.state, true);
                return n9.z_2.a;
            case 13:
                AccountsSettingsKt.setThirdStateValue(this.state, true);
                return n9.z_2.a;
            case 14:
                AccountsSettingsKt.setThirdStateValue(this.state, true);
                return n9.z_2.a;
            case 15:
                this.state.setValue(false);
                return n9.z_2.a;
            case 16:
                this.state.setValue(false);
                return n9.z_2.a;
            case 17:
                this.state.setValue(false);
                return n9.z_2.a;
            case 18:
                AccountsSettingsKt.setFirstStateValue(this.state, false);
                return n9.z_2.a;
            // The holder must contain a non-null B9.a_2 here; its invoke result is discarded and
            // the holder itself is not changed.
            case 19:
                ((B9.a_2) this.state.getValue()).invoke();
                return n9.z_2.a;
            case 20:
                e0.c0_2 existingState = this.state;
                // Kinds 20, 21, 24, 25 and 26 all flip a stored Boolean, so false becomes true and
                // true becomes false; a null value would throw NullPointerException on unboxing.
                boolean existing = (Boolean) existingState.getValue();
                existingState.setValue(!existing);
                return n9.z_2.a;
            case 21:
                e0.c0_2 visibilityState = this.state;
                boolean visible = (Boolean) visibilityState.getValue();
                visibilityState.setValue(!visible);
                return n9.z_2.a;
            case 22:
                // A new Keypad is built from an empty string on every call, so the holder receives
                // a fresh object each time rather than a shared one.
                this.state.setValue(new DevicesScreen.Keypad(""));
                return n9.z_2.a;
            case 23:
                this.state.setValue(new FriendsScreen.Keypad(""));
                return n9.z_2.a;
            case 24:
                e0.c0_2 combinedExpandedState = this.state;
                boolean combinedExpanded = (Boolean) combinedExpandedState.getValue();
                combinedExpandedState.setValue(!combinedExpanded);
                return n9.z_2.a;
            case 25:
                e0.c0_2 expandedState2 = this.state;
                boolean expanded2 = (Boolean) expandedState2.getValue();
                expandedState2.setValue(!expanded2);
                return n9.z_2.a;
            case 26:
                e0.c0_2 expandedState3 = this.state;
                boolean expanded3 = (Boolean) expandedState3.getValue();
                expandedState3.setValue(!expanded3);
                return n9.z_2.a;
            case 27:
                this.state.setValue(true);
                return n9.z_2.a;
            case 28:
                this.state.setValue(false);
                return n9.z_2.a;
            default:
                HomeScreenSettingsKt.setFlag(this.state, true);
                return n9.z_2.a;
        }
    }
}
