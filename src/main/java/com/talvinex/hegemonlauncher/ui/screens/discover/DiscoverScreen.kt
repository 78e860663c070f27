/*
 * Shows the remaining secondary criteria as a horizontal row of chips and, once one is clicked, a
 * value input for it below the row. Choosing a value passes the new criterion to the caller, drops
 * the chip from the caller-owned remainingSecondary list and increments lastRemovalTrigger. Focus
 * ids collected from TVFocusManager decide when the pending input closes: focus must leave the
 * awaiting chip and then come back to it. Focus is also moved by key, first to the input's first
 * control when it opens and to the first chip after a removal.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

@Composable
private fun SecondCriterionSelector(
    remainingSecondary: MutableState<List<SecondaryCriterion>>,
    lastFocusedMovieCardId: State<String?>,
    isAggregating: State<Boolean>,
    onSecondCriterionSelected: (SecondaryCriterion) -> Unit,
    lastRemovalTrigger: MutableState<Int>
) {
    // Index and value of the chip awaiting a value are always set and cleared together, so both
    // null means no value input is shown.
    var criterionAwaitingIndex by remember { mutableStateOf<Int?>(null) }
    var criterionAwaitingValue by remember { mutableStateOf<SecondaryCriterion?>(null) }

    Column(modifier = Modifier.padding(16.dp)) {
        // Becomes true once focus is seen on any id other than the awaiting chip's, so focus still
        // resting on the chip right after the click does not close the input at once.
        var wasFocusedInsideDropdown by remember { mutableStateOf(false) }

        val currentFocusId by TVFocusManager.currentFocusId.collectAsState()

        // A newly selected chip starts outside the dropdown again
        LaunchedEffect(criterionAwaitingIndex) {
            wasFocusedInsideDropdown = false
        }

        // Focus returning to the awaiting chip after visiting the dropdown closes it
        LaunchedEffect(currentFocusId, criterionAwaitingIndex) {
            // Example: clicking chip 2 sets the target to "second_criterion_chip_2"; focus moving
            // to a dropdown sets the flag; focus returning to chip 2 clears both values and hides
            // the input. A null focus id changes nothing.
            if (criterionAwaitingIndex != null && currentFocusId != null) {
                val targetId = "second_criterion_chip_$criterionAwaitingIndex"
                if (currentFocusId != targetId) {
                    wasFocusedInsideDropdown = true
                } else if (wasFocusedInsideDropdown && currentFocusId == targetId) {
                    criterionAwaitingValue = null
                    criterionAwaitingIndex = null
                }
            }
        }

        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The index is the position in the current remaining list, so after a removal the same
            // criterion can get a different index and chip id.
            itemsIndexed(remainingSecondary.value) { index, criterion ->
                SecondCriterionChip(
                    criterion = criterion,
                    selected = criterionAwaitingValue == criterion,
                    items = remainingSecondary.value,
                    onClick = {
                        if (criterionAwaitingValue == criterion) {
                            // Clicking the awaiting chip again deselects it; clicking another chip
                            // replaces the awaiting one.
                            criterionAwaitingValue = null
                            criterionAwaitingIndex = null
                        } else {
                            criterionAwaitingValue = criterion
                            criterionAwaitingIndex = index
                        }
                    },
                    index = index,
                    lastFocusedMovieCardId = lastFocusedMovieCardId,
                    isAggregating = isAggregating.value
                )
            }
        }

        if (criterionAwaitingValue != null) {
            Spacer(modifier = Modifier.height(12.dp))

            // ВАЖНО: Магия фокуса
            LaunchedEffect(criterionAwaitingValue) {
                // Небольшая задержка, чтобы UI инпута прогрузился (visibility анимация)
                delay(150)
                // Chooses the focus id of the first control for the criterion's type; any type not
                // listed falls back to the text input id.
                val valueKey = when (criterionAwaitingValue?.type) {
                    SecondaryCriterionType.GENRE -> "secondary_genre_dropdown_Action"
                    SecondaryCriterionType.YEAR_RANGE -> "secondary_year_from_dropdown"
                    SecondaryCriterionType.RATING_RANGE -> "secondary_rating_from_dropdown"
                    SecondaryCriterionType.RUNTIME_RANGE -> "secondary_runtime_from_dropdown"
                    SecondaryCriterionType.CERTIFICATION -> "secondary_certification_dropdown"
                    else -> "secondary_text_input"
                }
                w_2.v(TVFocusManager.Companion, valueKey, 0L)
            }

            // The `!!` holds because this branch runs only while the value is non-null. On
            // selection, the filter drops every entry equal to the awaiting criterion, and the
            // counter increment restarts the removal effect below.
            SecondaryCriterionValueInput(
                criterion = criterionAwaitingValue!!,
                onValueSelected = { newCriterion ->
                    onSecondCriterionSelected(newCriterion)
                    remainingSecondary.value = remainingSecondary.value.filter { it != criterionAwaitingValue }
                    criterionAwaitingValue = null
                    criterionAwaitingIndex = null
                    lastRemovalTrigger.value += 1
                },
                focusRequestKey = "secondary",
                criterionIndex = criterionAwaitingIndex ?: 0
            )
        }

        // При удалении тэга (начальный запуск)
        LaunchedEffect(lastRemovalTrigger.value) {
            // Also runs on first composition with the counter's initial value. It is skipped while
            // an input is open, so focus stays in that input, or when no chips remain, because
            // chip 0 would not exist.
            if (criterionAwaitingValue == null && remainingSecondary.value.isNotEmpty()) {
                delay(80) // Подождать завершения анимации удаления
                w_2.v(TVFocusManager.Companion, "second_criterion_chip_0", 0L)
            }
        }
    }
}
