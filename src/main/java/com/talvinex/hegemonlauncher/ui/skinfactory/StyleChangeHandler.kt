package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.iconstyle.IconStyle
import com.talvinex.hegemonlauncher.iconstyle.IconStyleDraft
import com.talvinex.hegemonlauncher.iconstyle.IconStyleEditing
import com.talvinex.hegemonlauncher.iconstyle.StepType
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Adaugă pașii unui stil existent la ciornă, închide dialogul și mută focusul pe ultimul pas. */
internal fun applyStyleAction(
    scope: CoroutineScope,
    draft: MutableState<IconStyleDraft>,
    dialogOpen: MutableState<Boolean>,
    revision: MutableIntState,
    focusManager: TVFocusManager,
): (IconStyle) -> Unit = { style ->
    val current = draft.value
    for (step in style.steps) {
        // draft.value is never reassigned here; bumpRevision follows the additions.
        current.addStep(step)
    }
    dialogOpen.value = false
    bumpRevision(revision)
    val last = draft.value.steps.lastIndex.coerceAtLeast(0)
    scope.launch { focusManager.requestFocus("iconstyle_step_$last") }
}

/** Redenumește ciorna, închide dialogul și readuce focusul pe nume. */
internal fun renameStyleAction(
    scope: CoroutineScope,
    draft: MutableState<IconStyleDraft>,
    dialogOpen: MutableState<Boolean>,
    revision: MutableIntState,
    focusManager: TVFocusManager,
): (String) -> Unit = {
    draft.value.setName(it)
    bumpRevision(revision)
    dialogOpen.value = false
    scope.launch { focusManager.requestFocus("iconstyle_name") }
}

/** Adaugă un pas nou de tipul ales, închide dialogul și mută focusul pe el. */
internal fun addStepAction(
    scope: CoroutineScope,
    draft: MutableState<IconStyleDraft>,
    revision: MutableIntState,
    dialogOpen: MutableState<Boolean>,
    focusManager: TVFocusManager,
): (StepType) -> Unit = { t ->
    draft.value.addStep(IconStyleEditing.createStep(t))
    dialogOpen.value = false
    bumpRevision(revision)
    val last = draft.value.steps.lastIndex
    scope.launch { focusManager.requestFocus("iconstyle_step_$last") }
}

/** Bumps the draft's revision, so what reads it is built again. */
internal fun bumpRevision(revision: MutableIntState) {
    revision.intValue++
}
