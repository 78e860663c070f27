/*
 * Draws one row of the app-picking list: the app label, plus a check mark when curation.hasApp
 * reports the app's package. For a given index it reads the app from items and builds the row's
 * focus id from the package. UP and DOWN point at the ids of the entries one before and one after
 * that index in apps. Activating the row passes the package to onToggle through
 * AppsStepToggleAction. The row never changes curation itself, so its look follows whatever hasApp
 * returns when it is composed.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.kids.KidsCuration
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassButton
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp

/**
 * items supplies the row's own app, while apps supplies the UP and DOWN neighbours, looked up at
 * the same index.
 */
internal class AppsStepItemContent(
    private val items: List<AppItem>,
    private val apps: List<AppItem>,
    private val onToggle: (String) -> Unit,
    private val curation: KidsCuration,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val app = items[index]
        // appsStepRequestFocus and appsStepScrollToFocus build the same prefix-plus-package
        // string, so all three must change together.
        val focusId = "overlay_profiles_app_${app.pkg}"
        val inList = curation.hasApp(app.pkg)

        // Edge rows point at themselves so focus stays inside the list.
        val itemAboveFocus = "overlay_profiles_app_${apps.getOrNull(index - 1)?.pkg ?: app.pkg}"
        // With three apps, index 2 finds no entry at 3, so DOWN targets its own id.
        val itemBelowFocus = "overlay_profiles_app_${apps.getOrNull(index + 1)?.pkg ?: app.pkg}"

        Row(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(48.dp)
                .tvFocusable(
                    focusId = focusId,
                    areaId = "profiles_area",
                    shape = Shp.item,
                    navigationRules = mapOf(
                        NavigationDirection.UP to itemAboveFocus,
                        NavigationDirection.DOWN to itemBelowFocus,
                    ),
                    glassFocusScale = false,
                    onActivate = AppsStepToggleAction(app, onToggle),
                )
                .glassButton(
                    shape = Shp.item,
                    selected = inList,
                    fallback = Modifier.background(if (inList) Pal.selectedBackground else Pal.idleBackground, Shp.item),
                    tintAlpha = 0.06f,
                )
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the label all the leftover width, pushing the check mark to the
            // right edge, and one line keeps the text within the 48dp row.
            Text(
                app.label,
                color = Pal.textPrimary,
                fontSize = 16.sp,
                modifier = Modifier.weight(1f),
                maxLines = 1,
            )
            if (inList) {
                Icon(
                    Icons.Filled.Check,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = Pal.accent,
                )
            }
        }
    }
}
