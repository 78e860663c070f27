package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.Composable

/**
 * [pinKeypad] as the welcome wizard calls it: keys are `<idPrefix>_key_<index>` inside [areaId];
 * DOWN from the bottom row goes to [cancelId], LEFT from the first column to [doneId] (else
 * [cancelId]).
 */
@Composable
fun pinKeypad(
    pin: String,
    idPrefix: String,
    areaId: String,
    cancelId: String,
    doneId: String?,
    onNewPin: (String) -> Unit,
    onDone: (String) -> Unit,
) {
    pinKeypad(pin, idPrefix, areaId, doneId ?: cancelId, cancelId, onNewPin, onDone)
}
