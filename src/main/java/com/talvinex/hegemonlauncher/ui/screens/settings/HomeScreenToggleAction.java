package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.util.AppLogger;

/**
 * Writes a Boolean into toggleState chosen by actionIndex. Indexes 0 to 4 go through
 * HomeScreenSettingsKt.writeFlagState, and all others call setValue directly.
 */
public final class HomeScreenToggleAction implements kotlin.jvm.functions.Function0 {
    public final int actionIndex;
    public final androidx.compose.runtime.MutableState toggleState;

    public HomeScreenToggleAction(int actionIndex, androidx.compose.runtime.MutableState toggleState) {
        this.actionIndex = actionIndex;
        this.toggleState = toggleState;
    }

    @Override
    public final Object invoke() {
        // Each index writes a fixed value that its caller relies on. Changing which value an index
        // writes changes that caller's toggle, so keep the index-to-value pairs when editing.
        switch (actionIndex) {
        // Of the writeFlagState indexes, 0, 2 and 3 pass true, while 1 and 4 pass false.
        case 0:
            HomeScreenSettingsKt.writeFlagState(this.toggleState, true);
            return kotlin.Unit.INSTANCE;
        case 1:
            HomeScreenSettingsKt.writeFlagState(this.toggleState, false);
            return kotlin.Unit.INSTANCE;
        case 2:
            HomeScreenSettingsKt.writeFlagState(this.toggleState, true);
            return kotlin.Unit.INSTANCE;
        case 3:
            HomeScreenSettingsKt.writeFlagState(this.toggleState, true);
            return kotlin.Unit.INSTANCE;
        case 4:
            HomeScreenSettingsKt.writeFlagState(this.toggleState, false);
            return kotlin.Unit.INSTANCE;
        case 5: {
            Boolean flag = Boolean.TRUE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        case 6: {
            Boolean flag = Boolean.TRUE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        case 7: {
            Boolean flag = Boolean.TRUE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        case 8: {
            // Among the direct writes, only 8, 11, 13, 15, 19, 22 and 26 set false. Every other
            // index from 5 to 28 sets true.
            Boolean flag = Boolean.FALSE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        case 9: {
            Boolean flag = Boolean.TRUE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        case 10: {
            Boolean flag = Boolean.TRUE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        case 11: {
            Boolean flag = Boolean.FALSE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        case 12: {
            Boolean flag = Boolean.TRUE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        case 13: {
            Boolean flag = Boolean.FALSE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        case 14: {
            Boolean flag = Boolean.TRUE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        case 15: {
            Boolean flag = Boolean.FALSE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        case 16: {
            Boolean flag = Boolean.TRUE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        case 17: {
            Boolean flag = Boolean.TRUE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        case 18: {
            Boolean flag = Boolean.TRUE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        case 19: {
            Boolean flag = Boolean.FALSE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        case 20: {
            Boolean flag = Boolean.TRUE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        case 21: {
            Boolean flag = Boolean.TRUE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        case 22: {
            Boolean flag = Boolean.FALSE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        case 23: {
            Boolean flag = Boolean.TRUE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        case 24: {
            Boolean flag = Boolean.TRUE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        case 25: {
            Boolean flag = Boolean.TRUE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        case 26: {
            Boolean flag = Boolean.FALSE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        case 27: {
            Boolean flag = Boolean.TRUE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        case 28:
            AppLogger.INSTANCE.getClass();
            {
                Boolean flag = Boolean.TRUE;
                androidx.compose.runtime.MutableState toggleState = this.toggleState;
                toggleState.setValue(flag);
            }
            return kotlin.Unit.INSTANCE;
        // Any index above 28, and any negative index, sets true.
        default: {
            Boolean flag = Boolean.TRUE;
            androidx.compose.runtime.MutableState toggleState = this.toggleState;
            toggleState.setValue(flag);
            return kotlin.Unit.INSTANCE;
        }
        }
    }

}
