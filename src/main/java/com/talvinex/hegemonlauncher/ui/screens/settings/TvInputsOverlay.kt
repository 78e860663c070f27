/*
 * Shows a modal panel over a dimmed glass backdrop that lists TV input entries as focusable rows;
 * choosing a row passes its entry to onPick, and the close button calls onDismiss. TvInputsOverlay
 * builds the panel and a vertical focus chain: the close button first, then one tile per entry
 * with an id from focusId, linked UP and DOWN by index. inputTile turns those links into
 * navigation rules on its row. Every focus target registers under the single AREA id, which the
 * focus manager is asked to remove when the overlay leaves composition.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassSnapshotBackdrop
import com.talvinex.hegemonlauncher.ui.glass.glassButton
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.skin.Bw
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.util.TvInputs
import kotlinx.coroutines.delay

/**
 * Overlay that renders the detected TV inputs as a focusable list and hands the picked one
 * to [onPick]. Closes via the close button or the focus manager's close-overlay trigger.
 */

private const val AREA = "tv_inputs_overlay"

/**
 * Tile ids come from focusId with an Int suffix, so this id cannot equal any tile id.
 */
private const val CLOSE_ID = "overlay_tvinput_close"

@Composable
fun TvInputsOverlay(
    visible: Boolean,
    inputs: List<TvInputs.Entry>,
    onPick: (TvInputs.Entry) -> Unit,
    onDismiss: () -> Unit,
) {
    // The early return happens before any effect is declared. An empty list therefore never
    // requests focus on a missing focusId(0). If the overlay is hidden after being shown, the
    // effects leave composition and the AREA cleanup runs.
    if (!visible || inputs.isEmpty()) return

    val focusManager = TVFocusManager.getInstance()
    val closeOverlayTrigger by focusManager.closeOverlayTrigger.collectAsState()
    // Keyed on the collected trigger, so this reruns whenever the value changes. A false value
    // does nothing. A true value calls onDismiss first and then resetCloseOverlay.
    LaunchedEffect(closeOverlayTrigger) {
        if (closeOverlayTrigger) {
            onDismiss()
            focusManager.resetCloseOverlay()
        }
    }
    // Keyed on Unit, so it is set up once each time the overlay enters composition. On dispose it
    // asks the focus manager to remove every target registered under AREA.
    DisposableEffect(Unit) {
        onDispose { focusManager.removeArea(AREA) }
    }
    // Runs once per entry into composition. It waits 100 ms, giving the tiles time to compose and
    // register their tvFocusable ids, and then focuses the first tile.
    LaunchedEffect(Unit) {
        delay(100)
        focusManager.requestFocusNow(focusId(0))
    }

    GlassSnapshotBackdrop(modifier = Modifier.fillMaxSize()) {
        // The scrim covers the whole screen at 85% alpha. Its clickable is disabled with an empty
        // handler, so tapping outside the panel does not dismiss the overlay.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Pal.scrim.copy(alpha = 0.85f))
                .clickable(enabled = false) {},
        ) {
            // Fixed 480 dp panel, centred on screen. glassPanel receives a solid surface with a
            // thin border, in the dialog shape, as its fallback modifier.
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(480.dp)
                    .glassPanel(
                        shape = Shp.dialog,
                        fallback = Modifier
                            .background(Pal.surface, Shp.dialog)
                            .border(Bw.thin, Pal.border, Shp.dialog),
                        element = SkinElement.DIALOG,
                    )
                    .padding(32.dp),
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = stringResource(R.string.tv_inputs_title),
                            color = Pal.textPrimary,
                            fontSize = 26.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        // DOWN and LEFT both lead to the first tile, since the header row holds
                        // nothing else. Focus activation and a pointer click both call onDismiss.
                        Box(
                            modifier = Modifier
                                .size(44.dp)
                                .background(Color.Transparent, CircleShape)
                                .tvFocusable(
                                    focusId = CLOSE_ID,
                                    areaId = AREA,
                                    navigationRules = mapOf(
                                        NavigationDirection.DOWN to focusId(0),
                                        NavigationDirection.LEFT to focusId(0),
                                    ),
                                    drawFocusBorder = false,
                                    onActivate = { onDismiss() },
                                )
                                .clickable { onDismiss() },
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = stringResource(R.string.close),
                                modifier = Modifier.size(22.dp),
                                tint = Pal.textPrimary,
                            )
                        }
                    }
                    // Worked example with three inputs: tile 0 has UP to CLOSE_ID and DOWN to
                    // focusId(1); tile 1 has UP to focusId(0) and DOWN to focusId(2); tile 2 has
                    // UP to focusId(1) and no DOWN target.
                    inputs.forEachIndexed { index, entry ->
                        // UP from the first tile goes to the close button; UP/DOWN chain the tiles.
                        val tagId = focusId(index)
                        val upId = if (index == 0) CLOSE_ID else focusId(index - 1)
                        // lastIndex is size minus one. With a single input, lastIndex is 0, so the
                        // only tile gets a null downId.
                        val downId = if (index < inputs.lastIndex) focusId(index + 1) else null
                        inputTile(
                            tag = tagId,
                            entry = entry,
                            upId = upId,
                            downId = downId,
                            onClick = { onPick(entry) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * The index becomes a decimal suffix, so focusId(2) gives "overlay_tvinput_2". The same function
 * builds the ids for tiles, neighbour links and the initial focus request.
 */
internal fun focusId(index: Int): String = "overlay_tvinput_$index"

/**
 * One clickable input row.
 */
@Composable
private fun inputTile(
    tag: String,
    entry: TvInputs.Entry,
    upId: String,
    downId: String?,
    onClick: () -> Unit,
) {
    // When downId is null, the DOWN entry is left out rather than mapped to null. The last tile
    // therefore carries only an UP rule.
    val neighbors = buildMap {
        put(NavigationDirection.UP, upId)
        if (downId != null) put(NavigationDirection.DOWN, downId)
    }
    val tileModifier = Modifier.fillMaxWidth().height(56.dp)
    val focusShape = Shp.button
    // The focus target is attached to the fixed-size 56 dp row before the glass styling is
    // applied. Focus activation and the pointer click further down both run the same onClick.
    val focusModifier = tileModifier
        .tvFocusable(
            focusId = tag,
            areaId = AREA,
            navigationRules = neighbors,
            drawFocusBorder = false,
            onActivate = onClick,
            shape = focusShape,
        )
    val buttonShape = Shp.button
    // entry.connected drives four things: the glass selected flag, the fallback background colour,
    // the icon tint and the trailing connected label.
    val selectedcolor = entry.connected
    Row(
        modifier =
        focusModifier.glassButton(
            shape = buttonShape,
            selected = selectedcolor,
            fallback = Modifier.background(
                if (entry.connected) Pal.buttonFocused else Pal.buttonBackground,
                Shp.button,
            ),
            tintAlpha = 0.06f,
        )
            .clickable { onClick() }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The description is null because the label text beside the icon already names the entry.
        Icon(
            imageVector = kindIcon(entry.kind),
            contentDescription = null,
            tint = if (entry.connected) Pal.accent else Pal.textMuted.copy(alpha = 0.8f),
        )
        Spacer(modifier = Modifier.width(12.dp))
        // Weight 1f makes the label take all remaining width, which pushes the connected label to
        // the row's right edge.
        Text(
            text = entry.label,
            modifier = Modifier.weight(1f),
            color = Pal.textPrimary,
            fontSize = 18.sp,
        )
        // Only connected entries get this trailing label. Other rows end after the entry label.
        if (entry.connected) {
            Text(
                text = stringResource(R.string.tv_input_connected),
                color = Pal.accent,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
