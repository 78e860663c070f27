package com.talvinex.hegemonlauncher.ui.screens.settings;

/**
 * Index 0 closes the adding state and keeps the typed name as the row label. Every other index
 * calls clearToHome with the same three states.
 */
public final class MediaServersAddRowAction implements kotlin.jvm.functions.Function0 {
    public final int actionIndex;
    public final androidx.compose.runtime.MutableState isAdding;
    public final androidx.compose.runtime.MutableState newRowName;
    public final androidx.compose.runtime.MutableState rowLabel;

    public MediaServersAddRowAction(androidx.compose.runtime.MutableState isAdding, androidx.compose.runtime.MutableState newRowName,
            androidx.compose.runtime.MutableState rowLabel, int actionIndex) {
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
            androidx.compose.runtime.MutableState newRowName = this.newRowName;
            androidx.compose.runtime.MutableState rowLabel = this.rowLabel;
            String current = (String) newRowName.getValue();
            // If no name was typed, the label falls back to the literal "home_settings_add_row".
            String label = current != null ? current : "home_settings_add_row";
            rowLabel.setValue(label);
            // newRowName is cleared only after its value has been copied into rowLabel.
            newRowName.setValue(null);
            return kotlin.Unit.INSTANCE;
        }
        case 1:
            MediaServersSettingsKt.clearToHome(this.isAdding, this.newRowName, this.rowLabel);
            return kotlin.Unit.INSTANCE;
        case 2:
            MediaServersSettingsKt.clearToHome(this.isAdding, this.newRowName, this.rowLabel);
            return kotlin.Unit.INSTANCE;
        case 3:
            MediaServersSettingsKt.clearToHome(this.isAdding, this.newRowName, this.rowLabel);
            return kotlin.Unit.INSTANCE;
        case 4:
            MediaServersSettingsKt.clearToHome(this.isAdding, this.newRowName, this.rowLabel);
            return kotlin.Unit.INSTANCE;
        default:
            MediaServersSettingsKt.clearToHome(this.isAdding, this.newRowName, this.rowLabel);
            return kotlin.Unit.INSTANCE;
        }
    }
}
