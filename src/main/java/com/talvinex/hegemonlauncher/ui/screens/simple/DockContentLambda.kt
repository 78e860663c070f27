/*
 * Renders the dock's contents: one tile per app, then an optional add slot. Each tile is placed
 * with dockSlot. Its key comes from slotKey(i) and its position from slotPositions(total, i, apps,
 * vertical). The add slot reuses slotPositions with index apps.size, so it lands right after the
 * last app. Styling follows the config and the current skin, which Content reads on each
 * composition.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple

import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skinfactory.showAddButton

/**
 * Содержимое дока: плитки приложений и, если включено в настройках,
 * слот добавления приложения.
 */
internal class DockContentLambda(
    private val config: SimpleDockConfig,
    private val apps: List<AppInfo>,
    private val onAdd: () -> Unit,
    private val addSize: Modifier,
    private val iconsMode: Boolean,
    private val onLaunch: (AppInfo) -> Unit,
    private val tileSize: Modifier,
    private val vertical: Boolean,
    private val total: Int
) {
    @Composable
    internal fun Content() {
            // Подложка слота добавления зависит от того, залита ли панель дока
            val barFilled = resolveStyle(config.background, LocalSkin.current.isGlass) != 0 ||
                config.border != 0
            // Index i drives both the key and the position, so the list order is the on-screen
            // order. Every app tile gets the tileSize modifier and launches its own app on click.
            apps.forEachIndexed { i, app ->
                val drawable: Drawable? = if (iconsMode) {
                    // Icons mode prefers the icon and falls back to the banner, so an app with
                    // only a banner still shows an image.
                    app.icon ?: app.banner
                } else {
                    // Outside icons mode the order flips: banner first, icon as fallback.
                    app.banner ?: app.icon
                }
                dockSlot(
                    key = slotKey(i),
                    pos = slotPositions(total, i, apps, vertical),
                    onClick = { onLaunch(app) },
                    config = config,
                    contentModifier = tileSize
                ) {
                    // drawable is null only when the app has neither icon nor banner. In that case
                    // the tile is filled with the palette tile colour and shows the first letter
                    // of the name, uppercased.
                    if (drawable != null) {
                        Image(
                            painter = rememberDrawablePainter(drawable),
                            contentDescription = app.name,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Fit
                        )
                    } else {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Pal.tileBackground),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = app.name.take(1).uppercase(),
                                color = Pal.textPrimary,
                                fontSize = 22.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
            // The add slot takes index apps.size: with three apps, the tiles sit at 0, 1 and 2 and
            // the add slot at 3. It uses the addSize modifier and a fixed key instead of slotKey.
            if (config.showAddButton) {
                dockSlot(
                    key = "simple_dock_add",
                    pos = slotPositions(total, apps.size, apps, vertical),
                    onClick = onAdd,
                    config = config,
                    contentModifier = addSize
                ) {
                    // barFilled is true when the resolved dock background or the border is
                    // non-zero. On a filled bar this slot uses a light accent tint (0.14);
                    // otherwise it uses the surface variant colour.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(if (barFilled) Pal.accentTint(0.14f) else Pal.surfaceVariant),
                        contentAlignment = Alignment.Center
                    ) {
                        // Accessibility services read the picker title string as this button's
                        // description.
                        Icon(
                            imageVector = Icons.Filled.Add,
                            contentDescription = stringResource(R.string.simple_launcher_pick_title),
                            modifier = Modifier.size(36.dp),
                            tint = Pal.textPrimary
                        )
                    }
                }
            }
    }
}
