/*
 * Renders a discover-screen panel for building secondary filters in three stacked stages: a
 * horizontal row of chips, one per available criterion; a card for each criterion staged in the
 * caller-owned pendingCriteria map; and a list of already-applied criteria. Chips toggle a
 * criterion in or out of the pending map. Each pending card's check button hands the criterion to
 * onAddSecondary and then drops it from the map. Each applied row's close button reports its
 * position through onRemoveSecondary. Because the pending map is keyed by type, at most one
 * criterion per type can be staged at a time.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import android.util.Log
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.surfaceColor
import com.talvinex.hegemonlauncher.ui.glass.unlessFlat
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder

/**
 * The only state this function writes is pendingCriteria; applied criteria change solely through
 * the two callbacks, so secondaryCriteria is always shown exactly as the caller passes it.
 * lastFocusedMovieIndex is used only in the debug log.
 */
@Composable
internal fun SecondaryCriteriaSelectorContent(
    availableSecondary: List<SecondaryCriterion>,
    pendingCriteria: androidx.compose.runtime.MutableState<Map<SecondaryCriterionType, SecondaryCriterion>>,
    secondaryCriteria: List<SecondaryCriterion>,
    onAddSecondary: (SecondaryCriterion) -> Unit,
    onRemoveSecondary: (Int) -> Unit,
    lastFocusedMovieIndex: Int,
) {
    Column(
        modifier = Modifier.padding(16.dp),
    ) {
        // The chip row is skipped entirely when nothing is available, but the pending and applied
        // sections below still render.
        if (availableSecondary.isNotEmpty()) {
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each chip shows the criterion's icon and label, and toggles that criterion's
                // type in the pending map.
                itemsIndexed(
                    items = availableSecondary,
                ) { index, criterion ->
                    val isFocused = remember { mutableStateOf(false) }
                    // Read from the map's current value during composition, so assigning a new map
                    // to pendingCriteria.value recomposes the chip and recolors its label.
                    val isAdded = pendingCriteria.value.containsKey(criterion.type)
                    // Logs on the chip's first composition and again whenever its added state or
                    // the last focused movie index changes, not on every recomposition.
                    LaunchedEffect(isAdded, lastFocusedMovieIndex) {
                        Log.d(
                            "DiscoverScreen",
                            "Secondary chip $index (${criterion.type}) added=$isAdded of ${availableSecondary.size}, " +
                                "last movie $lastFocusedMovieIndex",
                        )
                    }
                    // Keyed on isAdded so the lambda captures the current state; without the key,
                    // a stale capture would keep adding, or keep removing, after the first toggle.
                    // For example, clicking an unadded chip makes isAdded true, the remember
                    // re-runs, and the next click removes the type.
                    val onClick = remember(isAdded, criterion) {
                        {
                            // Assigns a new map rather than mutating the old one, which is what
                            // lets the MutableState see the change and trigger recomposition.
                            pendingCriteria.value = if (isAdded) {
                                pendingCriteria.value - criterion.type
                            } else {
                                pendingCriteria.value + (criterion.type to criterion)
                            }
                        }
                    }
                    val focusId = "add_secondary_$index"
                    val onFocus = remember(index) { { focused: Boolean -> isFocused.value = focused } }
                    // The same toggle as onClick, handed to the focus modifier for activation from
                    // the remote.
                    val onSelect = remember(isAdded, criterion) {
                        {
                            pendingCriteria.value = if (isAdded) {
                                pendingCriteria.value - criterion.type
                            } else {
                                pendingCriteria.value + (criterion.type to criterion)
                            }
                        }
                    }
                    // The Button's own onClick handles touch and pointer input, while the onClick
                    // given to tvFocusable handles activation through the focus system; both
                    // toggle the type in the same way.
                    Button(
                        onClick = onClick,
                        modifier = Modifier.tvFocusable(
                            id = focusId,
                            zoneId = "discover_content_area",
                            neighborIds = emptyList(),
                            onFocus = onFocus,
                            autoRequestFocus = false,
                            onClick = onSelect,
                        ),
                    ) {
                        Icon(
                            imageVector = criterion.icon,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // The accent color marks a chip whose type is currently staged.
                        Text(
                            text = secondaryCriterionLabel(criterion.type),
                            color = if (isAdded) Pal.accent else Pal.textPrimary,
                        )
                    }
                }
            }
        }

        // One card per staged type.
        for (criterion in pendingCriteria.value.values) {
            // The position of the staged type within availableSecondary, used only to build the
            // apply button's focus id; it is -1 when that type is not among the available
            // criteria.
            val index: Int = availableSecondary.indexOfFirst { it.type == criterion.type }
            Spacer(modifier = Modifier.height(16.dp))
            SkinCard(
                modifier = Modifier.fillMaxWidth(),
                shape = Shp.card,
                containerColor = surfaceColor(Pal.surface),
                border = unlessFlat(1),
            ) {
                Row(
                    modifier = Modifier.padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = criterion.icon,
                        contentDescription = null,
                        tint = Pal.accent,
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(
                        text = secondaryCriterionLabel(criterion.type),
                        color = Pal.textPrimary,
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    // Hands the criterion to the caller and then unstages it, so on the next
                    // recomposition the card disappears and its chip returns to the unadded color.
                    val onApply = remember(index, criterion, onAddSecondary) {
                        {
                            onAddSecondary(criterion)
                            pendingCriteria.value = pendingCriteria.value - criterion.type
                        }
                    }
                    Button(
                        onClick = onApply,
                        modifier = Modifier.tvFocusable(
                            id = "apply_secondary_$index",
                            zoneId = "discover_content_area",
                            onClick = onApply,
                        ),
                    ) {
                        Icon(
                            imageVector = Icons.Default.Check,
                            contentDescription = null,
                        )
                    }
                }
            }
        }

        // The header and rows appear only once at least one criterion has been applied.
        if (secondaryCriteria.isNotEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = "Applied Filters:",
                modifier = Modifier.padding(bottom = 8.dp),
                color = Pal.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )

            // index is the position in secondaryCriteria, and that position is what
            // onRemoveSecondary receives; with two applied filters, closing the second one calls
            // onRemoveSecondary(1).
            for ((index, criterion) in secondaryCriteria.withIndex()) {
                SkinCard(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    shape = Shp.card,
                    containerColor = Pal.cardBackground,
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                imageVector = criterion.icon,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                                tint = Pal.accent,
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Column {
                                Text(
                                    text = secondaryCriterionLabel(criterion.type),
                                    color = Pal.textPrimary,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Medium,
                                )
                                // Range types show both bounds, so a year range with fromValue
                                // 1990 and toValue 2000 reads "1990 - 2000", and a rating range
                                // prefixes each bound with a star; every other type shows its
                                // single value.
                                Text(
                                    text = when (criterion.type) {
                                        SecondaryCriterionType.YEAR_RANGE -> "${criterion.fromValue} - ${criterion.toValue}"
                                        SecondaryCriterionType.RATING_RANGE -> "★ ${criterion.fromValue} - ★ ${criterion.toValue}"
                                        else -> criterion.value
                                    },
                                    color = Pal.textSecondary,
                                    fontSize = 12.sp,
                                )
                            }
                        }
                        // Removal is by position, so the callback must treat index as an offset
                        // into the same secondaryCriteria list this row was drawn from.
                        val onClick = remember(onRemoveSecondary, index) { { onRemoveSecondary(index) } }
                        val focusId = "remove_applied_$index"
                        // Applied rows ignore focus changes.
                        val onFocus = remember { { _: Boolean -> } }
                        val onSelect = remember(onRemoveSecondary, index) { { onRemoveSecondary(index) } }
                        Button(
                            onClick = onClick,
                            modifier = Modifier.tvFocusable(
                                id = focusId,
                                zoneId = "discover_content_area",
                                onFocus = onFocus,
                                autoRequestFocus = false,
                                onClick = onSelect,
                            ),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Pal.buttonBackground,
                                contentColor = Pal.textPrimary,
                            ),
                        ) {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = null,
                            )
                        }
                    }
                }
            }
        }
    }
}

// The focus and card parameter names this file uses, mapped onto the shared API.
private fun Modifier.tvFocusable(
    id: String, zoneId: String, neighborIds: List<String> = emptyList(),
    onFocus: (Boolean) -> Unit = {}, autoRequestFocus: Boolean = false, onClick: () -> Unit
): Modifier = tvFocusable(focusId = id, areaId = zoneId, onFocusChanged = onFocus, onActivate = onClick)

/**
 * Draws the border as a modifier using the shared border color and the card's own shape, so the
 * outline follows the card's corners; the width passed by the caller becomes the stroke width.
 */
@Composable
private fun SkinCard(
    modifier: Modifier, shape: androidx.compose.ui.graphics.Shape, containerColor: androidx.compose.ui.graphics.Color,
    border: androidx.compose.ui.unit.Dp = 0.dp, content: @Composable () -> Unit
) = SkinCard(modifier = modifier.border(border, Pal.border, shape), shape = shape, color = containerColor, content = content)
