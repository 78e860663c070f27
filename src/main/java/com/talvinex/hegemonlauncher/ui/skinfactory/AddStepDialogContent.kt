/*
 * Renders the add-step dialog body: a bold title, then one full-width button for each StepType
 * value and a closing Cancel button, all inside a ScrollingList. Picking a step button reports its
 * type through onPick, and Cancel calls onCancel. The caller owns focus: focusedId decides which
 * button is drawn focused, and each button carries an UP/DOWN map so the D-pad loops through the
 * steps and Cancel.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.iconstyle.StepType
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

/**
 * focusedId must equal one of the ids built below for any button to appear focused.
 */
@Composable
internal fun ColumnScope.AddStepDialogContent(
    focusedId: String,
    labels: IconStyleLabels,
    onPick: (StepType) -> Unit,
    onCancel: () -> Unit,
) {
    // The title has no focus id and is outside the list, so D-pad movement only cycles through the
    // buttons.
    Text(
        text = stringResource(R.string.icon_style_editor_add_step),
        color = FactoryColors.content,
        fontSize = 22.sp,
        fontWeight = FontWeight.Bold,
    )
    // The declaration order of StepType fixes both the button order and each button's index-based
    // focus id.
    val stepTypes = StepType.values()
    // Ids follow on-screen order with Cancel last and double as keys into requesters; with three
    // step types this gives stepId(0), stepId(1), stepId(2), then the cancel id.
    val entryIds = stepTypes.indices.map(::stepId) + "overlay_is_addtype_cancel"
    ScrollingList(entryIds = entryIds, focusedId = focusedId, refocusTarget = null) { requesters ->
        stepTypes.forEachIndexed { index, type ->
            FactoryButton(
                label = labels.stepLabel(type),
                focused = focusedId == stepId(index),
                onClick = { onPick(type) },
                focusId = stepId(index),
                // Single column: UP/DOWN only. Slot 0 wraps up to Cancel; the last
                // slot moves down to Cancel.
                map = buildMap {
                    put(NavigationDirection.UP, if (index == 0) "overlay_is_addtype_cancel" else stepId(index - 1))
                    put(
                        NavigationDirection.DOWN,
                        if (index == stepTypes.lastIndex) "overlay_is_addtype_cancel" else stepId(index + 1),
                    )
                },
                area = "overlay_is_add_area",
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .then(requesters[stepId(index)]),
            )
        }
        // The cancel id here must match the one in entryIds, in the step maps and in the
        // requesters lookup, or Cancel would drop out of the focus loop.
        val cancelFocused = focusedId == "overlay_is_addtype_cancel"
        // Cancel wraps: UP to the last option, DOWN to the first.
        val cancelDpad = mapOf(
            NavigationDirection.UP to stepId(stepTypes.lastIndex),
            NavigationDirection.DOWN to stepId(0),
        )
        // Cancel shares the step buttons' area but calls onCancel directly instead of passing a
        // type.
        FactoryButton(
            label = stringResource(R.string.cancel),
            focused = cancelFocused,
            onClick = onCancel,
            focusId = "overlay_is_addtype_cancel",
            map = cancelDpad,
            area = "overlay_is_add_area",
            modifier = Modifier
                .fillMaxWidth(1f)
                .then(requesters["overlay_is_addtype_cancel"]),
        )
    }
}
