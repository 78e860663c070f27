/*
 * Replays one of two reset-confirmation dialogs from AccountsSettingsKt with a save callback, a
 * cancel callback and a label, drawing it with the composer given as the first invoke argument.
 * Mode 0 shows ResetDatabaseDialog, and any other mode shows ResetSlmDialog.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

public final class AccountsSettingsLabelAction implements kotlin.jvm.functions.Function2 {
    public final int mode;
    public final kotlin.jvm.functions.Function0 onSave;
    public final kotlin.jvm.functions.Function0 onCancel;
    public final String label;

    public AccountsSettingsLabelAction(kotlin.jvm.functions.Function0 onSave, kotlin.jvm.functions.Function0 onCancel, String label, int unused, int mode) {
        this.mode = mode;
        this.onSave = onSave;
        this.onCancel = onCancel;
        this.label = label;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int mode = this.mode;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
        ((Integer) o1).getClass();
        switch (mode) {
            case 0: {
                // Both dialogs get the fixed value 391 through updateChangedFlags, not a value taken from
                // stored flags.
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(391);
                kotlin.jvm.functions.Function0 onCancel = this.onCancel;
                String label = this.label;
                AccountsSettingsKt.ResetDatabaseDialog(this.onSave, onCancel, label, composer, changed);
                break;
            }
            // Reached for every mode except 0, so a mode of 1, 2 or -1 all show the SLM reset
            // dialog.
            default: {
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(391);
                kotlin.jvm.functions.Function0 onCancel = this.onCancel;
                String label = this.label;
                AccountsSettingsKt.ResetSlmDialog(this.onSave, onCancel, label, composer, changed);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
