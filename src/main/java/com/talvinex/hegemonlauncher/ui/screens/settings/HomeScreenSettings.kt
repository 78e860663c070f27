package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

/**
 * Home screen rows editor (page 2): every content row with its enabled state, moved up or down,
 * deleted, and new rows added. Changes go through ContentRowViewModel, which stores them.
 */
@Composable
fun homeScreenSettings(menuIndex: Int, areaId: String) {
    // AppSettingsScreen creates the view model under the activity with its factory first; this
    // returns that instance.
    val owner = LocalContext.current as ViewModelStoreOwner
    val viewModel: ContentRowViewModel = viewModel(viewModelStoreOwner = owner)
    val rows by viewModel.contentRows.collectAsState()
    val menuItemId = "app_settings_menu_item_$menuIndex"
    val newRowTitle = stringResource(R.string.new_row)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = newRowTitle,
            color = Pal.textPrimary,
            modifier = Modifier.tvFocusable(
                "home_settings_add_row", areaId, 1,
                mapOf(NavigationDirection.LEFT to menuItemId),
                onActivate = {
                    viewModel.addContentRow(
                        title = newRowTitle,
                        source = com.talvinex.hegemonlauncher.model.ContentSource.TMDB,
                        sourceId = "",
                        sourceList = "",
                        displayType = com.talvinex.hegemonlauncher.ui.components.movierow.CardType.POSTER,
                        cardSize = com.talvinex.hegemonlauncher.ui.components.movierow.CardSize.MEDIUM,
                        itemLimit = 20,
                        showRating = false,
                        presentationType = null
                    )
                }
            )
        )
        rows.forEachIndexed { index, row ->
            ContentRowItem(
                row = row,
                rowIndex = index,
                rowCount = rows.size,
                areaId = areaId,
                menuItemId = menuItemId,
                onMove = { to ->
                    viewModel.moveContentRowInMemory(to, row.id)
                    viewModel.persistRowOrder()
                },
                onDelete = { viewModel.deleteContentRow(row.id) },
                onToggle = { viewModel.toggleRowEnabled(row.id, !row.enabled) }
            )
        }
    }
}

/** One row of the editor: title (OK toggles it), then up, down and delete actions. */
@Composable
fun ContentRowItem(
    row: ContentRow,
    rowIndex: Int,
    rowCount: Int,
    areaId: String,
    menuItemId: String,
    onMove: (Int) -> Unit,
    onDelete: () -> Unit,
    onToggle: () -> Unit,
) {
    val base = "home_settings_row_$rowIndex"
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = (if (row.enabled) "[x] " else "[ ] ") + row.title,
            color = if (row.enabled) Pal.textPrimary else Pal.textSecondary,
            modifier = Modifier
                .weight(1f)
                .tvFocusable(base, areaId, 0, mapOf(NavigationDirection.LEFT to menuItemId), onActivate = onToggle)
        )
        // The first row cannot move up and the last cannot move down.
        if (rowIndex > 0) {
            Text("\u2191", color = Pal.textPrimary,
                modifier = Modifier.tvFocusable("${base}_up", areaId, 0, onActivate = { onMove(rowIndex - 1) }))
        }
        if (rowIndex < rowCount - 1) {
            Text("\u2193", color = Pal.textPrimary,
                modifier = Modifier.tvFocusable("${base}_down", areaId, 0, onActivate = { onMove(rowIndex + 1) }))
        }
        Text("\u2715", color = Pal.textPrimary,
            modifier = Modifier.tvFocusable("${base}_delete", areaId, 0, onActivate = onDelete))
    }
}
