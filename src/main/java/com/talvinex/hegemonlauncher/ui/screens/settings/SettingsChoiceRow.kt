/*
 * Shows a settings row with a title and its current choice, which expands into a list of focusable
 * options for TV remote navigation when activated. The row reads the current focus id from the
 * shared TVFocusManager; that id drives the highlight colours and closes the list automatically.
 * The header and each option register with tvFocusable under their own id, with a map of up, down
 * and left targets. Expanding the list links the header down into the options, and the last option
 * down to downTarget. Choosing an option reports its index through onSelect, closes the list and
 * then moves focus back to the header.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.buttonColor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * If selectedIndex is out of range, the header shows nothing after the colon. A null downTarget
 * means neither the header nor the last option gets a DOWN rule.
 */
@Composable
fun SettingsChoiceRow(
    title: String,
    options: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    focusId: String,
    area: String,
    upTarget: String,
    downTarget: String?,
    leftTarget: String,
) {
    // This scope runs the delayed header refocus, which is started from a plain onActivate
    // callback rather than from composable code.
    val scope = rememberCoroutineScope()

    // Collecting this state recomposes the row on every focus move, anywhere in the focus
    // manager's tree.
    val currentFocusId by TVFocusManager.getInstance()
        .currentFocusState
        .collectAsState()

    // Expanded state is local to this composition, so the list starts closed whenever the row is
    // composed again.
    var expanded by remember { mutableStateOf(false) }

    // Focus id of the option at the given index
    val itemId: (Int) -> String = remember(focusId) { { index: Int -> "${focusId}_item_$index" } }

    // The check is a substring match, so option ids such as "lang_item_1" keep a "lang" row open,
    // while focus on "theme" closes it; a null focus id also closes it.
    LaunchedEffect(currentFocusId) {
        if (expanded && currentFocusId?.contains(focusId) != true) {
            expanded = false
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val isHeaderFocused = currentFocusId == focusId

        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .heightIn(min = 48.dp)
                .tvFocusable(
                    focusId = focusId,
                    areaId = area,
                    navigationRules = buildMap {
                        put(NavigationDirection.UP, upTarget)
                        // downTarget дозволено null (наприклад останній пункт без нижнього контролу)
                        val dn = if (expanded && options.isNotEmpty()) itemId(0) else downTarget
                        dn?.let { put(NavigationDirection.DOWN, it) }
                        put(NavigationDirection.LEFT, leftTarget)
                    },
                    onActivate = { expanded = !expanded },
                    shape = Shp.shapeL
                )
                .trackPosition(focusId)
        ) {
            // getOrNull keeps an out-of-range or empty selection from throwing.
            Text(
                text = "$title: ${options.getOrNull(selectedIndex) ?: ""}",
                color = buttonColor(isHeaderFocused),
                style = MaterialTheme.typography.titleSmall,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp, vertical = 12.dp)
            )

            Text(
                text = if (expanded) "▴" else "▾",
                color = buttonColor(isHeaderFocused),
                style = MaterialTheme.typography.titleSmall,
                modifier = Modifier.padding(end = 16.dp)
            )
        }

        if (expanded) {
            // Option focus ids exist only while the list is expanded, which is why the header's
            // down target switches with expanded.
            options.forEachIndexed { index, item ->
                val optionId = itemId(index)
                val isItemFocused = currentFocusId == optionId

                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 28.dp, top = 2.dp, bottom = 2.dp)
                        .heightIn(min = 44.dp)
                        .tvFocusable(
                            focusId = optionId,
                            areaId = area,
                            navigationRules = buildMap {
                                // UP from the first option goes back to the header; every other
                                // option steps to the one above it.
                                put(NavigationDirection.UP, if (index == 0) focusId else itemId(index - 1))
                                // With three options, lastIndex is 2: options 0 and 1 go down to
                                // the next option, and option 2 goes to downTarget, or has no DOWN
                                // rule if downTarget is null.
                                val dn = if (index < options.lastIndex) itemId(index + 1) else downTarget
                                dn?.let { put(NavigationDirection.DOWN, it) }
                                put(NavigationDirection.LEFT, leftTarget)
                            },
                            onActivate = {
                                onSelect(index)
                                expanded = false
                                // Return focus to the header once the list has collapsed
                                scope.launch {
                                    // The 60 ms wait runs after expanded has been set to false, so
                                    // the header is focused only after the collapse has had time
                                    // to recompose.
                                    delay(60)
                                    TVFocusManager.getInstance().requestFocusNow(focusId)
                                }
                            },
                            shape = Shp.shapeL
                        )
                        .trackPosition(optionId)
                ) {
                    // The check mark follows selectedIndex, not focus, so it stays on the stored
                    // choice while the user moves through the list.
                    Text(
                        text = (if (index == selectedIndex) "✓  " else "") + item,
                        color = buttonColor(isItemFocused),
                        style = MaterialTheme.typography.titleSmall,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)
                    )
                }
            }
        }
    }
}
