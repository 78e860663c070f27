/*
 * Acts on three states of an add-row flow. Index 0 ends adding, moves the typed name into rowLabel
 * and clears the typed name. Every other index passes all three states to
 * MediaServersSettingsKt.clearToHome.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

public final class MediaServersAddRowAction implements B9.a_2 {
    public final int actionIndex;
    public final e0.c0_2 isAdding;
    public final e0.c0_2 newRowName;
    public final e0.c0_2 rowLabel;

    public MediaServersAddRowAction(e0.c0_2 isAdding, e0.c0_2 newRowName,
            e0.c0_2 rowLabel, int actionIndex) {
        this.actionIndex = actionIndex;
        this.isAdding = isAdding;
        this.newRowName = newRowName;
        this.rowLabel = rowLabel;
    }

    @Override
    public final Object invoke() {
        switch (actionIndex) {
        case 0: {
            this.isAdding.setValue(Boolean.FALSE);
            e0.c0_2 newRowName = this.newRowName;
            e0.c0_2 rowLabel = this.rowLabel;
            // The name is read before newRowName is cleared, so the label gets the typed text.
            // When newRowName holds null, the label falls back to the key home_settings_add_row;
            // an empty string is kept as it is.
            String current = (String) newRowName.getValue();
            String label = current != null ? current : "home_settings_add_row";
            rowLabel.setValue(label);
            newRowName.setValue(null);
            return n9.z_2.a;
        }
        // Indices 1 to 4 and the default case all make the same clearToHome call with the states
        // in the same order.
        case 1:
            MediaServersSettingsKt.clearToHome(this.isAdding, this.newRowName, this.rowLabel);
            return n9.z_2.a;
        case 2:
            MediaServersSettingsKt.clearToHome(this.isAdding, this.newRowName, this.rowLabel);
            return n9.z_2.a;
        case 3:
            MediaServersSettingsKt.clearToHome(this.isAdding, this.newRowName, this.rowLabel);
            return n9.z_2.a;
        case 4:
            MediaServersSettingsKt.clearToHome(this.isAdding, this.newRowName, this.rowLabel);
            return n9.z_2.a;
        default:
            MediaServersSettingsKt.clearToHome(this.isAdding, this.newRowName, this.rowLabel);
            return n9.z_2.a;
        }
    }
}
