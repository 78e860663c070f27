/*
 * Builds the skin factory's start chooser: a modal panel listing the three built-in skins followed
 * by saved skins, each row reachable by D-pad through TVFocusManager ids. SkinFactoryStartChooser
 * swaps each draft pair to (name, id) and forwards to showSkinChooser, which maps the chosen row
 * index back to a StartPoint. showSkinChooser keeps a pendingDelete state that swaps the list for
 * a confirm prompt, and it steers focus with short delayed focus requests. showFactoryDialog
 * supplies the dimmed, click-absorbing frame and, for the glass skin, renders and blurs a
 * background scene on Dispatchers.Default before exposing it through LocalGlassEnv.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.graphics.Bitmap
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.glass.GlassConfig
import com.talvinex.hegemonlauncher.ui.glass.GlassEnv
import com.talvinex.hegemonlauncher.ui.glass.GlassScenes
import com.talvinex.hegemonlauncher.ui.glass.LocalGlassEnv
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * All chooser rows and prompt buttons register under this area id, which is removed as a whole
 * when the chooser leaves composition.
 */
private const val START_AREA = "overlay_sf_start_area"
private const val START_CLASSIC = "overlay_sf_start_classic"
private const val START_GLASS = "overlay_sf_start_glass"
private const val START_CYBERPUNK = "overlay_sf_start_cyberpunk"
private const val DEL_YES = "overlay_sf_start_del_yes"
private const val DEL_NO = "overlay_sf_start_del_no"

/** The skin-factory dialog: dims the screen and swallows clicks, provides the skin and,
 * for the glass skin, a glass env built from the blurred scene. */
@Composable
fun showFactoryDialog(
    width: Dp,
    content: @Composable ColumnScope.() -> Unit
) {
    val skin = FactoryColors.skin
    // Written by onSizeChanged on the root Box and read when building the GlassEnv, so the env
    // carries the size measured on the previous layout pass.
    val rootSizeState = remember { mutableStateOf(IntSize.Zero) }

    // Scene for the glass skin, rendered off the main thread.
    val scene: Bitmap? = produceState<Bitmap?>(
        initialValue = null,
        skin.isGlass
    ) {
        value = if (skin.isGlass) withContext(Dispatchers.Default) {
            GlassScenes.render(0)
        } else null
    }.value

    // Heavy blur is likewise off the main thread.
    val blurred: ImageBitmap? = produceState<ImageBitmap?>(
        initialValue = null,
        scene,
        skin.blurLevel
    ) {
        // Until the scene exists, the producer returns without setting a value, so the previous
        // blurred image is kept.
        val s = scene ?: return@produceState
        value = withContext(Dispatchers.Default) {
            // blurLevel is clamped to 0..2 before indexing the radii, so an out-of-range level
            // picks the nearest end radius instead of throwing.
            GlassScenes.blurBitmap(s, GlassConfig.getBlurRadii()[skin.blurLevel.coerceIn(0, 2)])
        }
    }.value

    // A glass env exists only once the blurred image is ready, so glass content sees null on the
    // first frames and for other skins.
    val glassEnv = if (skin.isGlass && blurred != null)
        GlassEnv(mutableStateOf(blurred), rootSizeState.value, null, null) else null

    CompositionLocalProvider(LocalSkin provides skin, LocalGlassEnv provides glassEnv) {
        Box(
            modifier = Modifier.fillMaxSize()
                .onSizeChanged { rootSizeState.value = it }
                .background(FactoryColors.scrim)
                .clickable(onClick = {}),
            contentAlignment = Alignment.Center
        ) {
            if (skin.isGlass) {
                if (scene != null) {
                    Image(
                        bitmap = scene.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
            }
            Column(
                modifier = Modifier.width(width).factoryPanel(color = FactoryColors.panel).padding(28.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                content()
            }
        }
    }
}

/** Start-screen chooser: TV D-pad rows for the classic, glass and cyberpunk skins and the saved
 * skins; a saved row can be applied or deleted. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun showSkinChooser(
    visible: Boolean,
    saved: List<Pair<String, String>>,
    selected: String?,
    onPick: (index: Int, savedSkin: Pair<String, String>?) -> Unit,
    onCancel: () -> Unit,
    onDelete: ((selectedId: String) -> Unit)?
) {
    if (!visible) return

    val gm = TVFocusManager.getInstance()
    val focusedId by gm.focusedId.collectAsState()
    val closeTick by gm.closeOverlayTrigger.collectAsState()
    var pendingDelete by remember { mutableStateOf<Pair<String, String>?>(null) }

    // Order: classic, glass, cyberpunk, then saved rows.
    val ids = listOf(START_CLASSIC, START_GLASS, START_CYBERPUNK) + saved.indices.map { "overlay_sf_start_saved_$it" }
    // Saved entries arrive as (name, id), so the selected id is matched against second.
    val idx = saved.indexOfFirst { it.second == selected }
    // Focus starts on the selected saved row; otherwise it falls on the last row. With two saved
    // skins and no match, that is overlay_sf_start_saved_1, and with no saved skins it is
    // START_CYBERPUNK.
    val initialFocus = if (idx >= 0) "overlay_sf_start_saved_$idx" else ids.last()

    // Keyed on Unit, this runs once per entry into composition, so the alternate focus is set once
    // and the whole area is torn down on exit.
    DisposableEffect(Unit) {
        gm.setAlternateFocus(initialFocus)
        onDispose { gm.removeArea(START_AREA) }
    }
    // Re-keyed on the list length, so focus is requested again after a delete shrinks the list;
    // the short delay lets the rows register first.
    LaunchedEffect(saved.size) {
        delay(80)
        gm.requestFocusNow(initialFocus)
    }
    LaunchedEffect(closeTick) {
        if (closeTick) {
            // The trigger is reset before handling so that a later back press can flip it to true
            // again.
            gm.resetCloseOverlay()
            if (pendingDelete == null) {
                onCancel()
            } else {
                // Back from delete = close the delete-confirm prompt only,
                // never the surrounding chooser.
                pendingDelete = null
                delay(80)
                gm.requestFocusNow(initialFocus)
            }
        }
    }
    // Move focus onto the delete prompt when it opens, back to the list when it closes.
    LaunchedEffect(pendingDelete) {
        delay(80)
        // This also runs on first composition with null, so the list receives focus through two
        // effects; the prompt opens on its No button.
        gm.requestFocusNow(if (pendingDelete != null) DEL_NO else initialFocus)
    }

    showFactoryDialog(560.dp) {
        val toDelete = pendingDelete
        if (toDelete != null) {
            DeleteConfirmDialog(
                toDelete.first,
                focusedId.orEmpty(),
                START_AREA,
                DEL_YES,
                DEL_NO,
                {
                    // onDelete receives the saved skin's id; when onDelete is null, the prompt
                    // just closes.
                    onDelete?.invoke(toDelete.second)
                    pendingDelete = null
                },
                { pendingDelete = null }
            )
        } else {
            Text(
                text = stringResource(R.string.skin_factory_start_title),
                color = FactoryColors.text,
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold
            )
            // There is one requester per row, recreated only when the row count changes, and
            // indexed in the same order as ids.
            val requesters = remember(ids.size) { List(ids.size) { BringIntoViewRequester() } }
            // Keep the focused row scrolled into view.
            LaunchedEffect(focusedId) {
                // Ids outside the row list, such as delete buttons or prompt buttons, give -1 and
                // trigger no scrolling.
                val focusedIndex = ids.indexOf(focusedId)
                if (focusedIndex >= 0) {
                    requesters[focusedIndex].bringIntoView()
                }
            }
            Column(
                modifier = Modifier.heightIn(max = 520.dp)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 28.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ids.forEachIndexed { i, id ->
                    val label = when (id) {
                        START_CLASSIC -> stringResource(R.string.skin_classic)
                        START_GLASS -> stringResource(R.string.skin_glass)
                        START_CYBERPUNK -> stringResource(R.string.skin_cyberpunk)
                        else -> stringResource(R.string.skin_factory_start_current, saved[i - 3].first)
                    }
                    // For built-in rows, i - 3 is negative and getOrNull gives null.
                    val onApply: () -> Unit = { onPick(i, saved.getOrNull(i - 3)) }
                    if (i >= 3) {
                        // Delete buttons chain vertically among themselves; the first one leads up to the row above.
                        val deleteNeighbors = buildMap {
                            // This always holds here because i is at least 3.
                            if (i > 0) {
                                put(
                                    NavigationDirection.UP,
                                    if (i - 1 >= 3) "overlay_sf_start_del_${i - 4}" else ids[i - 1]
                                )
                            }
                            // The last row gets no DOWN entry, so focus does not move past the
                            // final delete button.
                            if (i < ids.lastIndex) {
                                put(NavigationDirection.DOWN, "overlay_sf_start_del_${i - 2}")
                            }
                        }
                        // The row button uses the plain vertical neighbour map, while its delete
                        // button follows deleteNeighbors.
                        DeleteRow(
                            label,
                            focusedId.orEmpty(),
                            id,
                            "overlay_sf_start_del_${i - 3}",
                            START_AREA,
                            navigationNeighbors(i, ids),
                            deleteNeighbors,
                            { onApply() },
                            { pendingDelete = saved[i - 3] },
                            Modifier.width(464.dp).bringIntoViewRequester(requesters[i])
                        )
                    } else {
                        // The sixth argument is true only for the classic row at index 0.
                        FactoryButton(
                            label,
                            focusedId == id,
                            { onApply() },
                            id,
                            navigationNeighbors(i, ids),
                            i == 0,
                            START_AREA,
                            Modifier.width(464.dp).bringIntoViewRequester(requesters[i])
                        )
                    }
                }
            }
        }
    }
}

/** The skin factory chooser over home: rows 0..2 start from the classic, glass and cyberpunk
 * skins, later rows from a saved skin (its id is passed on). */
@Composable
fun SkinFactoryStartChooser(
    visible: Boolean,
    drafts: List<Pair<String, String>>,
    selected: String?,
    onPick: (StartPoint, String?) -> Unit,
    onCancel: () -> Unit,
    onDelete: (String) -> Unit
) {
    // drafts hold (id, name) as SkinFactorySession lists them; the chooser rows take (name, id).
    showSkinChooser(visible, drafts.map { it.second to it.first }, selected, { index, savedSkin ->
        when (index) {
            // Indices 0 to 2 follow the fixed order of the first three ids; any higher index is a
            // saved row, and savedSkin.second is its id after the swap above.
            0 -> onPick(StartPoint.CLASSIC, null)
            1 -> onPick(StartPoint.GLASS, null)
            2 -> onPick(StartPoint.CYBERPUNK, null)
            else -> onPick(StartPoint.SAVED, savedSkin?.second)
        }
    }, onCancel, onDelete)
}

/** Neighbour map for the vertical start list: UP/DOWN between adjacent rows. */
fun navigationNeighbors(idx: Int, ids: List<String>): Map<NavigationDirection, String> {
    // There is no wrap-around: for five ids, index 0 gets only DOWN (ids[1]) and index 4 gets only
    // UP (ids[3]); a single-element list yields an empty map.
    return buildMap {
        if (idx > 0) put(NavigationDirection.UP, ids[idx - 1])
        if (idx < ids.lastIndex) put(NavigationDirection.DOWN, ids[idx + 1])
    }
}
