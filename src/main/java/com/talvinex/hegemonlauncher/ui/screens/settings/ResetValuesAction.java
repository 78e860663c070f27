/*
 * A reset action that copies two captured strings into two states and clears a flag, with
 * caseIndex choosing the variant. Cases 0 and 1, and any value other than 0 to 4, write firstValue
 * and secondValue into firstState and secondState and then call writeFlagState(flagState, false).
 * Cases 2 and 3 make the same writes but set Boolean.FALSE on flagState directly. Case 4 uses the
 * fields differently: firstValue goes to setSelectedPersonalListId, secondValue into firstState,
 * and secondState receives the Boolean.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.util.AppLogger;

public final class ResetValuesAction implements B9.a_2 {
    public final int caseIndex;
    public final String firstValue;
    public final String secondValue;
    public final e0.c0_2 firstState;
    public final e0.c0_2 secondState;
    public final e0.c0_2 flagState;

    public ResetValuesAction(String firstValue, String secondValue, e0.c0_2 firstState, e0.c0_2 secondState, e0.c0_2 flagState, int caseIndex) {
        this.caseIndex = caseIndex;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.firstState = firstState;
        this.secondState = secondState;
        this.flagState = flagState;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0: {
                this.firstState.setValue(this.firstValue);
                this.secondState.setValue(this.secondValue);
                // The flag is reset only after both strings are stored, and the default case
                // follows the same order.
                HomeScreenSettingsKt.writeFlagState(this.flagState, false);
                return n9.z_2.a;
            }
            case 1: {
                this.firstState.setValue(this.firstValue);
                this.secondState.setValue(this.secondValue);
                HomeScreenSettingsKt.writeFlagState(this.flagState, false);
                return n9.z_2.a;
            }
            case 2: {
                this.firstState.setValue(this.firstValue);
                this.secondState.setValue(this.secondValue);
                Boolean b = Boolean.FALSE;
                this.flagState.setValue(b);
                return n9.z_2.a;
            }
            case 3: {
                this.firstState.setValue(this.firstValue);
                String w = this.secondValue;
                e0.c0_2 y = this.secondState;
                y.setValue(w);
                AppLogger logger = AppLogger.INSTANCE;
                String value = (String) y.getValue();
                logger.getClass();
                Boolean b = Boolean.FALSE;
                this.flagState.setValue(b);
                return n9.z_2.a;
            }
            case 4: {
                // In this case firstValue is a list id handed to HomeScreenSettingsKt rather than
                // written to a state.
                HomeScreenSettingsKt.setSelectedPersonalListId(this.firstValue);
                String w = this.secondValue;
                e0.c0_2 x = this.firstState;
                x.setValue(w);
                Boolean b = Boolean.FALSE;
                // Here secondState receives Boolean.FALSE, so it must be a Boolean state in this
                // case.
                this.secondState.setValue(b);
                AppLogger logger = AppLogger.INSTANCE;
                String value = (String) x.getValue();
                // flagState is cast to String here, so in case 4 it must hold a String or null.
                String value1 = (String) this.flagState.getValue();
                logger.getClass();
                return n9.z_2.a;
            }
            default: {
                this.firstState.setValue(this.firstValue);
                this.secondState.setValue(this.secondValue);
                HomeScreenSettingsKt.writeFlagState(this.flagState, false);
                return n9.z_2.a;
            }
        }
    }
}
