/*
 * Shows the remaining third criteria as a lazy column of chips. When a criterion is awaiting a
 * value, it adds a value row for that criterion below the chips and moves focus to a field chosen
 * by its type. Every part reads the same shared MutableState objects, so a change to the awaiting
 * value, index or removal trigger recomposes this content and restarts the matching effects.
 * Removal hands focus back to the first chip, but only once nothing is awaiting a value.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.ui.UiHelpers
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal class ThirdCriterionSelectorContent(
    private val remainingThird: MutableState<List<SecondaryCriterion>>,
    private val lastFocusedMovieCardId: MutableState<String?>,
    private val isAggregating: MutableState<Boolean>,
    private val onThirdCriterionSelected: (SecondaryCriterion) -> Unit,
    private val criterionAwaitingIndex: MutableState<Int?>,
    private val criterionAwaitingValue: MutableState<SecondaryCriterion?>,
    private val lastThirdRemovalTrigger: MutableState<Int>,
) {
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.padding(16.dp)) {
            // The value is read once per recomposition, so the count, keys and rows all see the
            // same list.
            val criteria = remainingThird.value
            LazyColumn(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Keys are positions, not criteria. With [A, B, C], removing A gives B the key 0,
                // so the row at slot 0 keeps its identity but shows B.
                items(
                    count = criteria.size,
                    key = ItemsIndexedKeyLambda(criteria) { index, _ -> index  },
                    contentType = ItemsIndexedTypeLambda(criteria)
                ) { index ->
                    ItemsIndexedItemContent(
                        items = criteria,
                        lastFocusedMovieCardId = lastFocusedMovieCardId,
                        criterionAwaitingValue = criterionAwaitingValue,
                        criterionAwaitingIndex = criterionAwaitingIndex,
                        remainingThird = remainingThird,
                        isAggregating = isAggregating
                    ).invoke(this, index)
                }
            }

            // Both effects below share this flag, and it survives recompositions.
            val keepOpen = remember{mutableStateOf<Boolean>(false)}
            val focusState = UiHelpers.getFocusState(TVFocusManager)

            // Restarts each time the awaiting index changes, with any earlier run cancelled.
            LaunchedEffect(criterionAwaitingIndex.value) {
                thirdCriterionEffect1(keepOpen)
            }

            // Restarts when the focus state or the awaiting index changes.
            LaunchedEffect(focusState.value, criterionAwaitingIndex.value) {
                thirdCriterionEffect2(criterionAwaitingIndex,keepOpen,criterionAwaitingValue,focusState)
            }
            if (criterionAwaitingValue.value != null) {
                Spacer(Modifier.height(12.dp))
                // Keyed on the awaiting criterion, so picking a different criterion cancels the
                // pending delay and starts over.
                LaunchedEffect(criterionAwaitingValue.value) {
                    delay(150L)
                    // Try to focus THIS specific dropdown
                    val focusKey = when (criterionAwaitingValue.value?.type) {
                        SecondaryCriterionType.GENRE -> "third_genre_dropdown_Action"
                        SecondaryCriterionType.YEAR_RANGE -> "third_year_from_dropdown"
                        SecondaryCriterionType.RATING_RANGE -> "third_rating_from_dropdown"
                        SecondaryCriterionType.RUNTIME_RANGE -> "third_runtime_from_dropdown"
                        SecondaryCriterionType.CERTIFICATION -> "third_certification_dropdown"
                        else -> "third_text_input"
                    }
                    w_2.v(
                        com.talvinex.hegemonlauncher.ui.focus.TVFocusManager,
                        focusKey,
                        0L
                    )
                }
                // This relies on the null check that opens this branch within the same
                // composition.
                val current = criterionAwaitingValue.value!!
                // The key is the MutableState object, not its list, so list changes alone keep the
                // same lambda.
                val onSelectThird = remember(onThirdCriterionSelected, remainingThird) { { criterion: SecondaryCriterion -> onThirdCriterionSelected(criterion) } }
                ThirdCriterionChipRow(
                    criterion = current,
                    onSelect = onSelectThird,
                    keyPrefix = "third",
                    awaitingIndex = criterionAwaitingIndex.value ?: 0
                )
            }

            // The trigger's value is read here, so any change to it recomposes this content and
            // restarts the effect below.
            val removalTrigger: Int = lastThirdRemovalTrigger.value
            LaunchedEffect(removalTrigger) {
                // Focus goes back to chip 0 only when no criterion is awaiting a value and at
                // least one chip is left; an empty list does nothing.
                if (criterionAwaitingValue.value == null && remainingThird.value.isNotEmpty()) {
                    delay(80L)
                    w_2.v(TVFocusManager, "third_criterion_chip_0", 0L)
                }
            }
        }
    }
}
