package com.talvinex.hegemonlauncher.ui.screens.settings;

/**
 * Mode 0 draws ResetDatabaseDialog. Any other mode draws ResetSlmDialog, with the same onSave,
 * onCancel and label.
 */
public final class AccountsSettingsLabelAction implements B9.e_2 {
    public final int mode;
    public final B9.a_2 onSave;
    public final B9.a_2 onCancel;
    public final String label;

    public AccountsSettingsLabelAction(B9.a_2 onSave, B9.a_2 onCancel, String label, int unused, int mode) {
        this.mode = mode;
        this.onSave = onSave;
        this.onCancel = onCancel;
        this.label = label;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int mode = this.mode;
        e0.q_2 composer = (e0.q_2) o;
        ((Integer) o1).getClass();
        switch (mode) {
            case 0: {
                // Both dialogs get the fixed value 391 through e0.r_2.Q, not a value taken from
                // stored flags.
                int changed = e0.r_2.Q(391);
                B9.a_2 onCancel = this.onCancel;
                String label = this.label;
                AccountsSettingsKt.ResetDatabaseDialog(this.onSave, onCancel, label, composer, changed);
                break;
            }
            default: {
                int changed = e0.r_2.Q(391);
                B9.a_2 onCancel = this.onCancel;
                String label = this.label;
                AccountsSettingsKt.ResetSlmDialog(this.onSave, onCancel, label, composer, changed);
                break;
            }
        }
        return n9.z_2.a;
    }
}
