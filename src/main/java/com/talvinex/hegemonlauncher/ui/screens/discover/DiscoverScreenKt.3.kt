/*
 * Compose pieces for the discover screen's criterion picking: genre grid chips, a scrim overlay
 * around the content type selector, criterion chips and the row that holds them. Each focusable
 * piece registers a string id in the "discover_content_area" zone through tvFocusable, with a map
 * of D-pad neighbor ids built from patterns such as "criterion_chip_$index" and
 * "${idPrefix}_$genre", so moving focus works only while these strings match ids registered by
 * other chips. SimpleFirstCriterionSelector owns the pending criterion and passes clicks up
 * through callbacks. It shows SimpleSecondCriterionSelector for a base criterion that takes a
 * second one, and sends the pair up once the second is picked.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.talvinex.hegemonlauncher.ui.collectFocusedIdAsState
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassColor
import com.talvinex.hegemonlauncher.ui.glass.glassElevation
import com.talvinex.hegemonlauncher.ui.scrimColor
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard

/**
 * Genre chip laid out in a grid of [columns] columns. D-pad neighbors point to the adjacent
 * chips, to a criterion chip above the first row and to the apply button below the last row.
 */
@Composable
fun GenreGridChip(
    genre: String,
    label: String,
    isSelected: Boolean,
    onToggle: (String) -> Unit,
    index: Int,
    totalCount: Int,
    genreIds: List<String>,
    columns: Int,
    idPrefix: String,
    criterionIndex: Int?
) {
    val isFocused = remember { mutableStateOf(false) }
    // Row and column come from the flat index, and rowCount is a ceiling division, so columns must
    // be above zero. Example: totalCount 10 and columns 4 give rowCount 3, and index 9 lands in
    // row 2, column 1.
    val row = index / columns
    val column = index % columns
    val rowCount = (totalCount + columns - 1) / columns

    // Calculate navigation neighbors
    val neighbors = LinkedHashMap<NavigationDirection, String>()
    // The first row's UP target depends on idPrefix, and a null criterionIndex falls back to 2. A
    // "pending" prefix reaches "add_secondary_$criterionIndex" only with a non-negative index;
    // otherwise it drops to the last branch.
    if (row == 0) {
        // First row goes up to the chip that owns this genre grid
        val upId = if (idPrefix.startsWith("secondary")) {
            "second_criterion_chip_${criterionIndex ?: 2}"
        } else if (idPrefix.startsWith("third")) {
            "third_criterion_chip_${criterionIndex ?: 2}"
        } else if (idPrefix.startsWith("pending") && criterionIndex != null && criterionIndex >= 0) {
            "add_secondary_$criterionIndex"
        } else {
            "second_criterion_chip_${criterionIndex ?: 2}"
        }
        neighbors[NavigationDirection.UP] = upId
    } else {
        // The upIndex guard cannot fail here, because row > 0 means index >= columns.
        val upIndex = index - columns
        if (upIndex >= 0) {
            neighbors[NavigationDirection.UP] = "${idPrefix}_${genreIds[upIndex]}"
        }
    }
    // The last row always goes DOWN to the apply button.
    if (row == rowCount - 1) {
        neighbors[NavigationDirection.DOWN] = "apply_pending_GENRE"
    } else {
        // A chip with no chip below it in a short last row also goes to apply. Example: totalCount
        // 10 and columns 4 give index 6 a downIndex of 10, which is not below 10.
        val downIndex = index + columns
        if (downIndex < totalCount) {
            neighbors[NavigationDirection.DOWN] = "${idPrefix}_${genreIds[downIndex]}"
        } else {
            neighbors[NavigationDirection.DOWN] = "apply_pending_GENRE"
        }
    }
    // LEFT and RIGHT stay inside the row with no wrapping. Column 0 gets no LEFT entry, and the
    // last column or the final chip gets no RIGHT entry.
    if (column > 0) {
        // Neighbor ids read genreIds by position, so genreIds must hold at least totalCount
        // entries in grid order. For a neighbor id to match this chip's own id, genreIds[index]
        // must equal genre.
        neighbors[NavigationDirection.LEFT] = "${idPrefix}_${genreIds[index - 1]}"
    }
    if (column < columns - 1) {
        val rightIndex = index + 1
        if (rightIndex < totalCount) {
            neighbors[NavigationDirection.RIGHT] = "${idPrefix}_${genreIds[rightIndex]}"
        }
    }

    // Both a click and the D-pad select call onToggle with genre, not label. Unselected chips get
    // a 0.dp transparent border.
    Text(
        text = label,
        modifier = Modifier
            .clickable(onClick = { onToggle(genre) })
            .tvFocusable(
                id = "${idPrefix}_$genre",
                zone = "discover_content_area",
                neighbors = neighbors,
                onFocusChanged = { focused: Boolean -> isFocused.value = focused },
                autoFocus = false,
                onSelect = { onToggle(genre) }
            )
            .border(
                (if (isSelected) 1 else 0).dp,
                if (isSelected) Pal.accent else Color.Transparent,
                Shp.pill
            )
            .padding(horizontal = 12.dp, vertical = 6.dp),
        color = Pal.textPrimary,
        fontSize = 13.sp,
        fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
    )
}

/**
 * Full-screen overlay holding the content type selector.
 */
@Composable
fun ContentTypeSection(
    isVisible: Boolean,
    type: ContentType,
    focusedId: String?,
    onTypeChange: () -> Unit,
    onFocusChange: (String) -> Unit
) {
    // Returning early composes nothing at all while the overlay is hidden.
    if (!isVisible) return

    // The 0.75 scrim covers the whole screen, and zIndex 1000 draws it above its siblings.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Pal.scrimColor(0.75f), RectangleShape)
            .zIndex(1000f),
        contentAlignment = Alignment.Center
    ) {
        // Content type selector
        ContentTypeSelector(type, focusedId, onTypeChange, onFocusChange)
    }
}

/**
 * One chip in the criterion row, registered as "criterion_chip_$index".
 */
@Composable
fun SimpleCriterionChip(
    criterion: DiscoveryCriterion,
    isFocused: Boolean,
    onClick: () -> Unit,
    index: Int,
    focusedChipId: State<String?>,
    enabled: Boolean,
    hasFocus: Boolean
) {
    val id = "criterion_chip_$index"
    // RIGHT stops at the last chip only while this list matches the one the parent iterates.
    val totalChips = rememberAvailableCriteria().size

    // Calculate navigation neighbors
    val neighbors = buildMap<NavigationDirection, String> {
        // Up goes to content type selector
        put(NavigationDirection.UP, "content_type_selector")

        // Left and right navigate between criterion chips
        if (index > 0) put(NavigationDirection.LEFT, "criterion_chip_${index - 1}")
        else put(NavigationDirection.LEFT, "")
        if (index < totalChips - 1) put(NavigationDirection.RIGHT, "criterion_chip_${index + 1}")
        else put(NavigationDirection.RIGHT, "")

        // Down navigates to the first sub-selector for this criterion type
        when (criterion.type) {
            // DOWN uses fixed ids. "genre_Action" matches a GenreGridChip only when its idPrefix
            // is "genre" and its genre is "Action".
            CriterionType.GENRE -> put(NavigationDirection.DOWN, "genre_Action")
            CriterionType.YEAR -> put(NavigationDirection.DOWN, "year_dropdown")
            CriterionType.LANGUAGE -> put(NavigationDirection.DOWN, "language_dropdown")
            else -> put(NavigationDirection.DOWN, "")
        }
    }

    val isChipFocused = remember { mutableStateOf(false) }

    // The effect reruns whenever the global focused id or any of the three flags changes. It
    // requests focus only while another id holds it, so it does not ask again for a chip that is
    // already focused.
    LaunchedEffect(focusedChipId.value, isFocused, enabled, hasFocus) {
        // Move focus onto the chip when it is the focused criterion but not yet focused
        if (isFocused && enabled && hasFocus && focusedChipId.value != id) {
            TVFocusManager.getInstance().requestFocus(id)
        }
    }

    val focusModifier = Modifier
        .clickable(onClick = { onClick() })
        .tvFocusable(
            id = id,
            zone = "discover_content_area",
            neighbors = neighbors,
            onFocusChanged = { focused: Boolean -> isChipFocused.value = focused },
            autoFocus = false,
            onSelect = { onClick() }
        )

    // The focus modifier sits on the card, so the whole card is the focus and click target.
    SkinCard(
        modifier = focusModifier,
        shape = Shp.chip,
        color = glassColor(Pal.chipBackground),
        elevation = glassElevation(1)
    ) {
        Text(text = criterion.type.displayName, color = Pal.textPrimary, fontSize = 13.sp)
    }
}

/**
 * Row of criterion chips. A picked criterion whose type takes a second criterion
 * opens the second criterion selector below the row.
 */
@Composable
fun SimpleFirstCriterionSelector(
    criterion: DiscoveryCriterion?,
    onCriterionSelected: (DiscoveryCriterion) -> Unit,
    onCombinedCriteriaSelected: (List<DiscoveryCriterion>) -> Unit,
    focusedId: MutableState<String?>
) {
    // Criterion picked in the chip row, waiting for its second criterion
    val pendingCriterion = remember { mutableStateOf<DiscoveryCriterion?>(null) }
    val isExpanded = remember { mutableStateOf(false) }
    val currentFocusId = TVFocusManager.collectFocusedIdAsState()
    val criteria = rememberAvailableCriteria()

    // A new pending type resets the flag. The effect below also keys on the pending criterion, so
    // it recomputes the flag after that change.
    LaunchedEffect(pendingCriterion.value?.type) {
        isExpanded.value = false
    }

    LaunchedEffect(currentFocusId.value, pendingCriterion.value, criteria) {
        // Keep the selector expanded while a chip is focused or a criterion is pending
        val focused = currentFocusId.value
        // Example: with three criteria and focus on "criterion_chip_1", onChip is true.
        val onChip = criteria.indices.any { focused == "criterion_chip_$it" }
        isExpanded.value = onChip || pendingCriterion.value != null
    }

    LaunchedEffect(pendingCriterion.value?.type) {
        // Drop a pending criterion whose type takes no second criterion
        val pending = pendingCriterion.value
        // Clicking a chip whose type takes no second criterion still calls onCriterionSelected
        // first; this effect then clears the pending value.
        if (pending != null && !pending.type.hasSecondaryCriterion) {
            pendingCriterion.value = null
        }
    }

    SkinCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        shape = Shp.card,
        color = glassColor(Pal.panelBackground),
        elevation = glassElevation(4)
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // isFocused compares against the caller's focusedId. hasFocus is true only for the
            // chip whose type matches the current criterion, so only that chip can pull focus to
            // itself.
            criteria.forEachIndexed { index, item ->
                SimpleCriterionChip(
                    criterion = item,
                    isFocused = focusedId.value == "criterion_chip_$index",
                    onClick = {
                        pendingCriterion.value = item
                        onCriterionSelected(item)
                    },
                    index = index,
                    focusedChipId = currentFocusId,
                    enabled = true,
                    hasFocus = item.type == criterion?.type
                )
            }
        }
    }

    // Fall back to the current criterion when its type takes a second criterion
    val baseCriterion = pendingCriterion.value
        ?: if (criterion != null && criterion.type.hasSecondaryCriterion) criterion else null
    // A pending criterion wins. Otherwise the current criterion is used if its type takes a second
    // one. Example: no pending criterion and a current criterion with hasSecondaryCriterion set
    // still show the selector for it.
    if (baseCriterion != null) {
        Spacer(modifier = Modifier.height(12.dp))
        // The second callback sends base and second as a two-item list. The last callback lets the
        // selector replace or clear the pending criterion.
        SimpleSecondCriterionSelector(
            baseCriterion,
            { second: DiscoveryCriterion ->
                onCombinedCriteriaSelected(listOf(baseCriterion, second))
                // After clearing, baseCriterion falls back to the current criterion, so the
                // selector stays shown if that criterion takes a second one.
                pendingCriterion.value = null
            },
            pendingCriterion.value,
            { selected: DiscoveryCriterion? -> pendingCriterion.value = selected }
        )
    }
}
