package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.iconstyle.ParamKind

/**
 * Acțiunea click pentru un rând de parametru. NUMBER setează valoarea, sau revine la „moștenit"
 * (null) dacă e egală cu cea curentă. CHOICE avansează prin opțiuni (+1); COLOR trimite valoarea
 * mai departe.
 */
class ParamClickAction(
    private val kind: ParamKind,
    private val onNumber: (Int?) -> Unit,
    private val current: Int?,
    private val value: Int,
    private val onChoice: (Int, Int) -> Unit,
    private val onColor: (Int) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // A Number click on the value already set clears it to null (inherited). A Choice click
        // always passes value with delta 1. Color forwards value.
        when (kind) {
            is ParamKind.Number -> onNumber(if (current != value) value else null)
            is ParamKind.Choice -> onChoice(value, 1)
            ParamKind.Color -> onColor(value)
        }
    }
}
