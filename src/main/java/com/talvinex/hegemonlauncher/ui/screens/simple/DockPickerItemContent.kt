/*
 * Draws one picker tile for apps[index]: a 16:9 clipped image box, a check overlay when the app's
 * package is in selected, and the name underneath. The box registers with the TV focus system
 * under the id "overlay_simple_pick_<index>" in the picker area. It also carries explicit
 * neighbour ids for a six-column grid; dockPickerFocusDelay targets this id pattern with index 0.
 * Remote activation and a click both call onToggle(app), which leaves the selection change to the
 * caller.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder

/** Плитка приложения в окне выбора: нажатие добавляет его в док или убирает оттуда. */
class DockPickerItemContent(
    private val apps: List<AppInfo>,
    private val selected: List<String>,
    private val onToggle: (AppInfo) -> Unit
) {
    @Composable
    fun Content(index: Int) {
            val app = apps[index]
            // Selection is matched by package name, not by object identity.
            val on = selected.contains(app.packageName)
            // Соседи плитки в сетке из 6 колонок для навигации пультом
            val neighbors = buildMap<NavigationDirection, String> {
                // Grid coordinates come from the index: index 13 is column 1 of the third row.
                val column = index % 6
                // Tiles in column 0 get no LEFT, so index 12 does not wrap back to 11 in the row
                // above.
                if (column > 0) {
                    put(NavigationDirection.LEFT, "overlay_simple_pick_" + (index - 1))
                }
                // RIGHT needs both a column to the right and an existing next app: with 11 apps,
                // index 10 in column 4 gets none.
                if (column < 5 && index < apps.lastIndex) {
                    put(NavigationDirection.RIGHT, "overlay_simple_pick_" + (index + 1))
                }
                // Only tiles below the first row get UP; index 13 goes up to 7.
                if (index >= 6) {
                    put(NavigationDirection.UP, "overlay_simple_pick_" + (index - 6))
                }
                val below = index + 6
                // DOWN is set only when a tile sits exactly below. With 10 apps, index 3 goes down
                // to 9, but index 4 (whose tile below would be 10) gets no DOWN rather than
                // jumping to the last tile.
                if (below <= apps.lastIndex) {
                    put(NavigationDirection.DOWN, "overlay_simple_pick_" + below)
                }
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The same id feeds tvFocusable and trackPosition, so focus and position tracking
                // refer to one tile.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(16f / 9f)
                        .clip(Shp.tile)
                        .tvFocusable(
                            focusId = "overlay_simple_pick_$index",
                            areaId = "simple_launcher_picker",
                            navigationRules = neighbors,
                            onActivate = { onToggle(app) },
                            shape = Shp.tile
                        )
                        .trackPosition("overlay_simple_pick_$index")
                        .clickable { onToggle(app) }
                ) {
                    // Unlike the dock's icons mode, the picker always prefers the banner. If the
                    // app has neither banner nor icon, the box stays empty apart from the overlay.
                    val drawable = app.banner ?: app.icon
                    if (drawable != null) {
                        Image(
                            painter = rememberDrawablePainter(drawable),
                            contentDescription = app.name,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Fit
                        )
                    }
                    // Because the scrim and check are declared after the image inside the Box,
                    // they draw on top of it.
                    if (on) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Pal.scrimTint(0.45f)), contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Check,
                                contentDescription = null,
                                modifier = Modifier.size(40.dp),
                                tint = Pal.textPrimary
                            )
                        }
                    }
                }
                // Long names are cut to one ellipsized line, so each name takes a single line
                // under its tile.
                Text(
                    app.name,
                    modifier = Modifier.padding(top = 4.dp),
                    color = Pal.textPrimary,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
    }
}
