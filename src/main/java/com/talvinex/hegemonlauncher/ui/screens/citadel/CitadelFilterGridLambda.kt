/*
 * Renders one filter-menu row inside a LazyColumn item, drawing the option text on a glass chip.
 * When the row's index equals selectedIndex, the chip is filled with the palette accent and the
 * text is semibold. Each row registers as a TV-focusable target in the "citadel_grid_area" group,
 * keyed by menuId and index. Up and down move focus to adjacent rows, while left and right keep
 * focus on the same row. Clicking a row passes its index to onPick.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassSurface
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder

/** One menu row. */
class CitadelFilterGridLambda(
    private val selectedIndex: Int,
    private val menuId: Int,
    private val onPick: (Int) -> Unit,
    private val options: List<String>
) {
    /**
     * FilterMenuList calls this once per item; index must be a valid position in options, because
     * options[index] is read without a check.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val selected = index == selectedIndex
        // FilterMenuFocusEffect builds the same kind of key through menuItemKey to put focus on
        // the selected row.
        val rowKey = menuItemKey(menuId, index)
        // Neighbour keys are clamped, so at the ends focus stays put: row 0's UP is itself, and
        // with 5 options row 4's DOWN is menuItemKey(menuId, 4). LEFT and RIGHT map to rowKey, so
        // horizontal presses never leave the row. autoFocus is off; initial focus is requested by
        // FilterMenuFocusEffect.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(menuItemHeight)
                .tvFocusable(
                    focusKey = rowKey,
                    focusGroup = "citadel_grid_area",
                    neighbors = mapOf(
                        NavigationDirection.UP to menuItemKey(menuId, (index - 1).coerceAtLeast(0)),
                        NavigationDirection.DOWN to menuItemKey(
                            menuId, (index + 1).coerceAtMost(options.lastIndex)
                        ),
                        NavigationDirection.LEFT to rowKey,
                        NavigationDirection.RIGHT to rowKey
                    ),
                    autoFocus = false,
                    onClick = { onPick(index) }
                )
                .glassSurface(
                    shape = Shp.chip,
                    selected = selected,
                    modifier = Modifier.background(
                        if (selected) SkinHolder.currentPalette.accent else Color.Transparent,
                        Shp.chip
                    ),
                    0f,
                    element = SkinElement.CHIP
                )
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // Long option labels stay on one line and end in an ellipsis instead of growing the
            // fixed-height row.
            Text(
                options[index],
                color = Pal.textColor,
                fontSize = 14.sp,
                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
        }
    }
}
