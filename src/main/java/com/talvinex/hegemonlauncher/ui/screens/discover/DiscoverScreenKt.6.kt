/*
 * Renders the Discover header from two state sources: the view model's UI state flow and the Trakt
 * view model's aggregation flag. Both are collected once at the top, and every label, enabled flag
 * and visibility rule below is recomputed from them on recomposition. Remote-control movement is
 * wired through tvFocusable, with string focus ids and per-element navigation maps, all inside the
 * "discover_content_area" zone. The caller owns the restoreFocus and criteriaExpanded states. This
 * composable reads both states and may clear restoreFocus, while the save, AI and reset callbacks
 * hand the actual actions back to the caller.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

// Header row of the Discover screen: title, content-type selector, AI button,
// the active criteria labels and the reset and save actions.
// Declared elsewhere in this file:
//   fun secondaryCriterionLabel(type: SecondaryCriterionType): String

@Composable
fun ContentTypeSelector(
    model: DiscoverViewModel,
    traktViewModel: TraktViewModel,
    modifier: Modifier,
    restoreFocus: MutableState<Boolean>,
    criteriaExpanded: MutableState<Boolean>,
    isCompact: Boolean,
    onSaveClick: () -> Unit,
    onAiClick: () -> Unit,
    onResetClick: () -> Unit,
) {
    // Collecting as state makes each new UI state from the flow recompose the whole header, so
    // everything below always reflects the latest emission.
    val uiState by model.uiStateFlow.collectAsState()
    val contentType = uiState.contentType
    val firstCriterion = uiState.firstCriterion
    val secondaryCriteria = uiState.secondaryCriteria
    var selectorFocused by remember { mutableStateOf(false) }
    // Kept as a State object rather than delegated, because it is both unwrapped for effect keys
    // and read as .value in several places below.
    val aggregationState = traktViewModel.aggregationState.collectAsState()
    // Keyed on the aggregation flag and hasResults, so the log line is written once per change of
    // either value, not on every recomposition.
    LaunchedEffect(unwrapBooleanState(aggregationState), uiState.hasResults) {
        AppLogger.d(
            "Discover",
            "Trakt view active=${aggregationState.value}, hasResults=${uiState.hasResults}"
        )
    }

    // When a criterion exists, SpaceBetween pushes the reset/save group to the far end of the row;
    // otherwise the left group sits alone at the start.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = if (firstCriterion != null) Arrangement.SpaceBetween else Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.discover_title_prefix),
                color = Pal.textPrimary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Medium,
            )
            // The content type can only be switched while no results are shown
            val selectorEnabled = remember(uiState.hasResults) { !uiState.hasResults }
            // Reads criteriaExpanded and the current UI state inside derivedStateOf, so the DOWN
            // target is recomputed when either changes. Expanded criteria or no criterion lead to
            // "criterion_chip_0"; otherwise focus goes to "second_criterion_chip_0".
            val selectorNavigation by remember {
                derivedStateOf {
                    mapOf(
                        NavigationDirection.RIGHT to "ai_btn",
                        NavigationDirection.UP to "tab_1",
                        NavigationDirection.DOWN to
                            if (criteriaExpanded.value || uiState.firstCriterion == null) {
                                "criterion_chip_0"
                            } else {
                                "second_criterion_chip_0"
                            },
                    )
                }
            }
            // The alpha and the clickable both use selectorEnabled, so the dimmed 0.5 look always
            // matches whether a click does anything.
            Text(
                text = stringResource(contentType.labelRes),
                modifier =
                    Modifier
                        .alpha(if (selectorEnabled) 1.0f else 0.5f)
                        .clickable(enabled = selectorEnabled) { model.toggleContentType() }
                        .tvFocusable(
                            focusId = "content_type_selector",
                            focusZone = "discover_content_area",
                            navigationMap = selectorNavigation,
                            onFocusChanged = { focused -> selectorFocused = focused },
                            requestInitialFocus = false,
                            onSelect = {
                                if (selectorEnabled) {
                                    // Remote select repeats the enabled check, because
                                    // tvFocusable's onSelect does not go through clickable's
                                    // enabled flag.
                                    model.toggleContentType()
                                }
                            },
                        )
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                color = Pal.textPrimary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Medium,
            )
            // Local focus flag for the AI chip; it only drives the background colour chosen just
            // below.
            var aiFocused by remember { mutableStateOf(false) }
            // LEFT returns to the selector's focus id, mirroring the selector's RIGHT entry, so
            // horizontal movement between the two stays symmetric.
            val aiNavigation =
                mapOf(
                    NavigationDirection.LEFT to "content_type_selector",
                    NavigationDirection.UP to "tab_1",
                    NavigationDirection.DOWN to "criterion_chip_0"
                )
            // Swaps between the skin's focus highlight and chip background each time aiFocused
            // flips, which is the only visual focus cue on this chip.
            val aiBackground =
                if (aiFocused) {
                    SkinHolder.current.focusHighlight
                } else {
                    SkinHolder.current.chipBackground
                }
            Text(
                text = "✨ AI",
                modifier =
                    Modifier
                        .padding(start = 12.dp)
                        .clickable { onAiClick() }
                        .tvFocusable(
                            focusId = "ai_btn",
                            focusZone = "discover_content_area",
                            navigationMap = aiNavigation,
                            onFocusChanged = { focused -> aiFocused = focused },
                            requestInitialFocus = false,
                            onSelect = { onAiClick() },
                        )
                        .background(aiBackground, Shp.chip)
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                color = Pal.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
            // Primary criterion label, followed by one label per secondary criterion
            if (firstCriterion != null) {
                // A non-empty value is translated to a display name where possible; an empty value
                // falls back to the criterion's own label.
                val criterionLabel =
                    if (firstCriterion.value.isNotEmpty()) {
                        when (firstCriterion.type) {
                            CriterionType.LANGUAGE -> {
                                // language_codes and language_names are parallel arrays. The
                                // value's position in the codes array picks the name at the same
                                // position, so names must have at least as many entries as codes.
                                val codes = stringArrayResource(R.array.language_codes).toList()
                                val names = stringArrayResource(R.array.language_names).toList()
                                val index = codes.indexOf(firstCriterion.value)
                                // An unknown code is shown raw rather than failing, e.g. a value
                                // absent from language_codes gives index -1 and the value itself
                                // is displayed.
                                if (index >= 0) names[index] else firstCriterion.value
                            }
                            CriterionType.GENRE -> {
                                // Same parallel-array lookup as for languages, using genre_keys as
                                // keys and genre_list as names.
                                val keys = stringArrayResource(R.array.genre_keys).toList()
                                val names = stringArrayResource(R.array.genre_list).toList()
                                val index = keys.indexOf(firstCriterion.value)
                                if (index >= 0) names[index] else firstCriterion.value
                            }
                            else -> firstCriterion.value
                        }
                    } else {
                        firstCriterion.label
                    }
                Text(
                    text = " • $criterionLabel",
                    color = Pal.textPrimary,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Medium,
                )
                // Range criteria show as "$from-$to"
                for (sc in secondaryCriteria) {
                    // A range needs both ends filled, e.g. from "1990" and to "2000" shows " •
                    // 1990-2000". A range with one end empty drops to the single-value branch, and
                    // with no value either it shows the type label.
                    val displayVal =
                        when {
                            sc.isRange &&
                                sc.fromValue.isNotEmpty() &&
                                sc.toValue.isNotEmpty() -> "${sc.fromValue}-${sc.toValue}"
                            sc.value.isNotEmpty() -> {
                                // Only genres are translated here; every other secondary type
                                // shows its raw value.
                                if (sc.type == SecondaryCriterionType.GENRE) {
                                    val keys = stringArrayResource(R.array.genre_keys).toList()
                                    val names = stringArrayResource(R.array.genre_list).toList()
                                    val index = keys.indexOf(sc.value)
                                    if (index >= 0) names[index] else sc.value
                                } else {
                                    sc.value
                                }
                            }
                            else -> secondaryCriterionLabel(sc.type)
                        }
                    Text(
                        text = " • $displayVal",
                        color = Pal.textPrimary,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }
        // Reset and save actions are only shown once a criterion has been selected
        if (firstCriterion != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Set by the reset button's focus callback but not otherwise read in this
                // composable.
                var resetFocused by remember { mutableStateOf(false) }
                // Re-runs whenever any keyed value changes, so the restore condition is re-checked
                // after the Trakt flag, the results, the criteria count, expansion or the restore
                // request itself changes.
                LaunchedEffect(
                    aggregationState.value,
                    uiState.hasResults,
                    uiState.secondaryCriteria.size,
                    criteriaExpanded.value,
                    restoreFocus.value,
                ) {
                    // The restore request is consumed only when all four hold: a restore was
                    // requested, criteria are expanded, the Trakt view is inactive and results
                    // exist. Otherwise the flag stays set for a later run.
                    if (restoreFocus.value &&
                        criteriaExpanded.value &&
                        !aggregationState.value &&
                        uiState.hasResults
                    ) {
                        // Writing false also changes a key of this effect, so it restarts once,
                        // finds the condition false and does nothing.
                        restoreFocus.value = false
                    }
                }

                // Only DOWN is mapped for reset, so other directions fall to whatever tvFocusable
                // does when the map has no entry.
                val resetNavigation = mapOf(NavigationDirection.DOWN to "second_criterion_chip_0")
                Text(
                    text = stringResource(R.string.reset),
                    modifier =
                        Modifier
                            .clickable {
                                // The view model is reset for the current content type before the
                                // caller's callback runs, so onResetClick sees the already-cleared
                                // criteria.
                                model.resetCriteria(uiState.contentType)
                                onResetClick()
                            }
                            .tvFocusable(
                                focusId = "reset_btn",
                                focusZone = "discover_content_area",
                                navigationMap = resetNavigation,
                                onFocusChanged = { focused -> resetFocused = focused },
                                requestInitialFocus = false,
                                onSelect = {
                                    model.resetCriteria(uiState.contentType)
                                    onResetClick()
                                },
                            )
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                    color = Pal.textPrimary,
                    fontSize = 14.sp,
                )
                // Not wrapped in an effect, so this logs on every recomposition of the action row,
                // not just when the values change.
                AppLogger.d(
                    "Discover",
                    "Save button check: hasResults=${uiState.hasResults}, " +
                        "traktActive=${aggregationState.value}, results=${uiState.results.size}"
                )

                // Save is offered only for results outside the Trakt view
                if (uiState.hasResults && !aggregationState.value) {
                    // Remembered inside the conditional block, so this focus flag is discarded
                    // whenever the save button leaves the composition and starts false when it
                    // reappears.
                    var saveFocused by remember { mutableStateOf(false) }
                    Text(
                        text = stringResource(R.string.save),
                        modifier =
                            Modifier
                                .clickable { onSaveClick() }
                                .tvFocusable(
                                    focusId = "save_btn",
                                    focusZone = "discover_content_area",
                                    navigationMap =
                                        mapOf(
                                            NavigationDirection.LEFT to "reset_btn",
                                            NavigationDirection.UP to "tab_1",
                                            NavigationDirection.DOWN to "second_criterion_chip_0"
                                        ),
                                    onFocusChanged = { focused -> saveFocused = focused },
                                    requestInitialFocus = false,
                                    onSelect = { onSaveClick() },
                                )
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                        color = Pal.textPrimary,
                        fontSize = 14.sp,
                    )
                }
            }
        }
    }
}

/**
 * Reading .value during composition subscribes the caller to changes, so the returned Boolean
 * works as a LaunchedEffect key that tracks the current aggregation flag.
 */
fun unwrapBooleanState(state: State<Boolean>): Boolean {
    return state.value
}
