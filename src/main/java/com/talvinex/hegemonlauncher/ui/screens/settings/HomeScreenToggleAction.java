/*
 * Writes a fixed boolean into one toggle state, with actionIndex choosing both the value and the
 * way it is written. Indices 0 to 4 go through HomeScreenSettingsKt.writeFlagState. Index 5 and
 * above, and any index with no case, call setValue on the state directly. The value depends only
 * on the index, never on what the state held before, so a call cannot flip a toggle back and
 * forth.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.util.AppLogger;

public final class HomeScreenToggleAction implements B9.a_2 {
    public final int actionIndex;
    public final e0.c0_2 toggleState;

    public HomeScreenToggleAction(int actionIndex, e0.c0_2 toggleState) {
        this.actionIndex = actionIndex;
        this.toggleState = toggleState;
    }

    @Override
    public final Object invoke() {
        // Across all cases, false is written for indices 1, 4, 8, 11, 13, 15, 19, 22 and 26. Every
        // other index, including any above 28 or below 0, writes true.
        switch (actionIndex) {
        // Cases 0 to 4 leave the write to writeFlagState, so any extra work it does applies only
        // to these five indices. Cases 0, 2 and 3 pass true, and 1 and 4 pass false.
        case 0:
            HomeScreenSettingsKt.writeFlagState(this.toggleState, true);
            return n9.z_2.a;
        case 1:
            HomeScreenSettingsKt.writeFlagState(this.toggleState, false);
            return n9.z_2.a;
        case 2:
            HomeScreenSettingsKt.writeFlagState(this.toggleState, true);
            return n9.z_2.a;
        case 3:
            HomeScreenSettingsKt.writeFlagState(this.toggleState, true);
            return n9.z_2.a;
        case 4:
            HomeScreenSettingsKt.writeFlagState(this.toggleState, false);
            return n9.z_2.a;
        // From here on, the Boolean is set straight on toggleState without writeFlagState, so for
        // these cases a repeated call leaves exactly the value a single call leaves.
        case 5: {
            Boolean flag = Boolean.TRUE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        case 6: {
            Boolean flag = Boolean.TRUE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        case 7: {
            Boolean flag = Boolean.TRUE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        case 8: {
            // The first false case on the direct path; for example, index 8 leaves toggleState
            // holding Boolean.FALSE even if it was already false.
            Boolean flag = Boolean.FALSE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        case 9: {
            Boolean flag = Boolean.TRUE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        case 10: {
            Boolean flag = Boolean.TRUE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        case 11: {
            Boolean flag = Boolean.FALSE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        case 12: {
            Boolean flag = Boolean.TRUE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        case 13: {
            Boolean flag = Boolean.FALSE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        case 14: {
            Boolean flag = Boolean.TRUE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        case 15: {
            // Index 15 writes false and its neighbours 14 and 16 write true, so the order of
            // indices does not follow any on/off pairing.
            Boolean flag = Boolean.FALSE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        case 16: {
            Boolean flag = Boolean.TRUE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        case 17: {
            Boolean flag = Boolean.TRUE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        case 18: {
            Boolean flag = Boolean.TRUE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        case 19: {
            Boolean flag = Boolean.FALSE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        case 20: {
            Boolean flag = Boolean.TRUE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        case 21: {
            Boolean flag = Boolean.TRUE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        case 22: {
            Boolean flag = Boolean.FALSE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        case 23: {
            Boolean flag = Boolean.TRUE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        case 24: {
            Boolean flag = Boolean.TRUE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        case 25: {
            Boolean flag = Boolean.TRUE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        case 26: {
            // Index 26 is the last false case; 27, 28 and default all write true.
            Boolean flag = Boolean.FALSE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        case 27: {
            Boolean flag = Boolean.TRUE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        // AppLogger.INSTANCE is read first, which loads that object if it has not been loaded yet,
        // and then true is written as in the direct cases.
        case 28:
            AppLogger.INSTANCE.getClass();
            {
                Boolean flag = Boolean.TRUE;
                e0.c0_2 toggleState = this.toggleState;
                toggleState.setValue(flag);
            }
            return n9.z_2.a;
        // Negative indices and any index above 28 end here and write true, so a new index that
        // must write false needs its own case.
        default: {
            Boolean flag = Boolean.TRUE;
            e0.c0_2 toggleState = this.toggleState;
            toggleState.setValue(flag);
            return n9.z_2.a;
        }
        }
    }

}
