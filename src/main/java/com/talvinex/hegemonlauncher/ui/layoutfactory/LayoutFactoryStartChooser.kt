/*
 * Shows a TV-focus dialog that lists the start layouts for one screen and reports the chosen key
 * through onPick. Rows are built as key/label/deletable triples. Each row's focus id comes from
 * its position via key(), so the up/down links and the initial focus all follow list order. Focus
 * state and a close trigger come from the shared TVFocusManager, and the effects wait 80 ms before
 * moving focus. A pending deletion swaps the list for a confirmation inside the same focus area,
 * and closing dismisses that confirmation before the chooser itself.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.homelayout.layout.BuiltInLayouts
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutScreen
import androidx.compose.ui.text.font.FontWeight
import com.talvinex.hegemonlauncher.ui.skinfactory.DeleteConfirmDialog
import com.talvinex.hegemonlauncher.ui.skinfactory.DeleteRow
import com.talvinex.hegemonlauncher.ui.skinfactory.FactoryButton
import com.talvinex.hegemonlauncher.ui.skinfactory.FactoryColors
import com.talvinex.hegemonlauncher.ui.skinfactory.FactoryDialog

/**
 * The start-layout chooser: the built-in default, the screen's built-in layouts and the [saved]
 * layouts, focusing [currentKey] first (blank = the default entry). Saved layouts can be deleted.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LayoutFactoryStartChooser(
    screen: LayoutScreen?,
    saved: List<Pair<String, String>>,
    currentKey: String?,
    onPick: (String) -> Unit,
    onCancel: () -> Unit,
    onDelete: ((String) -> Unit)?,
) {
    // A null screen renders nothing at all, not even the dialog frame.
    val target = screen ?: return
    val tvFocusManager = TVFocusManager.getInstance()
    val focusedId by tvFocusManager.currentFocusState.collectAsState()
    val closeOverlay by tvFocusManager.closeOverlayTrigger.collectAsState()
    // Saved layout awaiting delete confirmation.
    var deleteTarget by remember { mutableStateOf<Pair<String, String>?>(null) }

    val defaultLabel = stringResource(R.string.layout_factory_default_name)
    // Default first, then the screen's built-ins, then the saved layouts; only saved rows can be
    // deleted.
    val items = buildList {
        // The default row uses the empty key, so picking it passes an empty string to onPick.
        add(Triple("", defaultLabel, false))
        BuiltInLayouts.forScreen(target).forEach { (key, layout) ->
            add(Triple(key, layout.name, false))
        }
        // Saved labels go through a formatted resource, so the shown label differs from the raw
        // saved name used in the confirmation.
        saved.forEach { (key, name) ->
            add(Triple(key, stringResource(R.string.skin_factory_start_current, name), true))
        }
    }

    // A null or empty key and a key that is not found both give -1, which coerceAtLeast turns into
    // row 0. For example, matching the second saved entry after two built-ins gives index 4 and
    // focus id overlay_lf_start_4.
    val initialIndex = if (currentKey.isNullOrEmpty()) -1 else items.indexOfFirst { it.first == currentKey }
    val initialFocusKey = key(initialIndex.coerceAtLeast(0))
    // Drop the overlay's focus area when the chooser leaves composition.
    DisposableEffect(Unit) {
        onDispose { tvFocusManager.removeArea(START_AREA) }
    }

    // This reruns when the saved count changes, such as after a delete, so focus returns to the
    // recomputed initial row, because row ids shift with positions.
    LaunchedEffect(saved.size) {
        kotlinx.coroutines.delay(80)
        tvFocusManager.requestFocusNow(initialFocusKey)
    }
    // This also runs on first composition. While a deletion is pending, focus goes to the cancel
    // button; once it clears, focus returns to the initial row rather than to the deleted row's
    // neighbour.
    LaunchedEffect(deleteTarget) {
        kotlinx.coroutines.delay(80)
        tvFocusManager.requestFocusNow(if (deleteTarget != null) DEL_NO else initialFocusKey)
    }
    LaunchedEffect(closeOverlay) {
        if (closeOverlay) {
            // The trigger is reset before acting so it can fire again later. An open confirmation
            // is dismissed first, and only without one is the chooser cancelled.
            tvFocusManager.resetCloseOverlay()
            if (deleteTarget != null) deleteTarget = null else onCancel()
        }
    }

    FactoryDialog(widthDp = 560) {
        val toDelete = deleteTarget
        // While a deletion is pending, the confirmation replaces the title and list and reuses the
        // same focus area.
        if (toDelete != null) {
            DeleteConfirmDialog(
                name = toDelete.second,
                currentId = focusedId.orEmpty(),
                groupId = START_AREA,
                confirmId = DEL_YES,
                cancelId = DEL_NO,
                onConfirm = {
                    onDelete?.invoke(toDelete.first)
                    deleteTarget = null
                },
                onCancel = { deleteTarget = null },
            )
        } else {
            Text(
                stringResource(R.string.skin_factory_start_title) + " · " + stringResource(screenLabel(target)),
                color = FactoryColors.text,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
            // There is one requester per row, rebuilt when the row count changes so that indices
            // stay aligned with items.
            val requesters = remember(items.size) {
                List(items.size) { BringIntoViewRequester() }
            }
            // Scroll the focused row into view.
            LaunchedEffect(focusedId) {
                // Only main-row ids match key(), so focusing a delete button does not scroll.
                items.indices.firstOrNull { key(it) == focusedId }?.let {
                    requesters[it].bringIntoView()
                }
            }
            androidx.compose.foundation.layout.Column(
                verticalArrangement = Arrangement.spacedBy(14.dp),
                modifier = Modifier
                    .heightIn(max = 520.dp)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 28.dp),
            ) {
                items.forEachIndexed { i, item ->
                    if (item.third) {
                        DeleteRow(
                            label = item.second,
                            currentId = focusedId.orEmpty(),
                            mainId = key(i),
                            deleteId = "overlay_lf_start_del_$i",
                            groupId = START_AREA,
                            directions = buildNeighbors(i, items),
                            deleteDirections = buildMap {
                                // From a delete button, up/down go to the neighbour's delete
                                // button when that neighbour is also saved, and otherwise to its
                                // main row. For example, a saved row right after built-in row 2
                                // goes up to overlay_lf_start_2.
                                if (i > 0) put(NavigationDirection.UP, if (items[i - 1].third) "overlay_lf_start_del_${i - 1}" else key(i - 1))
                                if (i < items.lastIndex) put(NavigationDirection.DOWN, if (items[i + 1].third) "overlay_lf_start_del_${i + 1}" else key(i + 1))
                            },
                            onClick = { onPick(item.first) },
                            // Deleting asks first; focus then lands on the keep button.
                            onDelete = {
                                deleteTarget = saved.firstOrNull { it.first == item.first } ?: (item.first to item.second)
                            },
                            modifier = Modifier.width(464.dp).bringIntoViewRequester(requesters[i]),
                        )
                    } else {
                        // Non-deletable rows; the default at index 0 is emphasized.
                        FactoryButton(
                            label = item.second,
                            focused = focusedId == key(i),
                            onClick = { onPick(item.first) },
                            modifier = Modifier.width(464.dp).bringIntoViewRequester(requesters[i]),
                            focusId = key(i),
                            map = buildNeighbors(i, items),
                            emphasis = i == 0,
                            area = START_AREA,
                        )
                    }
                }
            }
        }
    }
}

/**
 * A shared group id for the rows and the confirmation buttons, removed when the chooser is
 * disposed.
 */
private const val START_AREA = "overlay_lf_start_area"
private const val DEL_YES = "overlay_lf_start_del_yes"
private const val DEL_NO = "overlay_lf_start_del_no"

/**
 * Neighbour links stop at both ends without wrapping; items is used only for its lastIndex.
 */
private fun buildNeighbors(index: Int, items: List<Any>): Map<NavigationDirection, String> =
    buildMap {
        if (index > 0) put(NavigationDirection.UP, key(index - 1))
        if (index < items.lastIndex) put(NavigationDirection.DOWN, key(index + 1))
    }

/**
 * Ids are positional, so a row's id changes when rows before it are added or removed.
 */
private fun key(index: Int) = "overlay_lf_start_$index"
