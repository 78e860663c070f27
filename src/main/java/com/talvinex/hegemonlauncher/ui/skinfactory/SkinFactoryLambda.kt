/*
 * Returns an (index, delta) handler that treats the spec at index as a Choice and does nothing
 * when no step is given.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.iconstyle.IconStep
import com.talvinex.hegemonlauncher.iconstyle.IconStyleDraft
import com.talvinex.hegemonlauncher.iconstyle.IconStyleEditing
import com.talvinex.hegemonlauncher.iconstyle.ParamKind
import com.talvinex.hegemonlauncher.iconstyle.ParamSpec

/** Avansează circular opțiunea unui parametru CHOICE al pasului curent cu `delta` poziții. */
internal fun cycleChoiceAction(
    specs: List<ParamSpec>,
    step: IconStep?,
    revision: e0.a0_2,
    draft: MutableState<IconStyleDraft>,
    selection: e0.a0_2,
): (Int, Int) -> Unit = { index, delta ->
    val spec = specs[index]
    val choice = spec.kind as ParamKind.Choice
    if (step != null) {
        val key = spec.key
        val options = choice.options
        var value = IconStyleEditing.paramValue(step, spec.key) as String?
        if (options.isNotEmpty()) {
            val current = options.indexOf(value)
            // A value that is missing or not among the options counts as index 0. With 3 options,
            // current 2 and delta 1, next is 0.
            val next = ((if (current < 0) 0 else current) + delta) % options.size
            // Adding size keeps a negative next in range: current 0, delta -1 gives next -1, then
            // (3 - 1) % 3 = 2.
            value = options[(options.size + next) % options.size]
        }
        // With no options, the value read from the step is written back unchanged.
        setStepParam(revision, draft, selection, key, value)
    }
}
