/*
 * Builds the skin factory's delete UI: a confirmation prompt with Delete and Cancel buttons, and a
 * list row that pairs a name button with a trailing delete button. Both link their buttons for
 * directional navigation by id; the caller's currentId decides which button is flagged as current,
 * and the caller's callbacks do the actual work.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.singletonDirectionMap

/**
 * Emits the prompt and both buttons straight into the caller's layout, with no container of its
 * own, so the caller's column or box arranges them.
 */
@Composable
fun DeleteConfirmDialog(
    name: String,
    currentId: String,
    groupId: String,
    confirmId: String,
    cancelId: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    Text(
        text = stringResource(R.string.skin_factory_delete_confirm, name),
        color = FactoryColors.text, fontSize = 20.sp, fontWeight = FontWeight.Bold
    )
    // Delete links only Down to Cancel and Cancel links only Up back to Delete; both carry groupId
    // as their area.
    FactoryButton(
        stringResource(R.string.delete_button),
        currentId == confirmId, onConfirm, confirmId,
        singletonDirectionMap(NavigationDirection.DOWN, cancelId),
        area = groupId,
        modifier = Modifier.width(464.dp),
    )
    FactoryButton(
        stringResource(R.string.cancel),
        currentId == cancelId, onCancel, cancelId,
        singletonDirectionMap(NavigationDirection.UP, confirmId),
        area = groupId,
        modifier = Modifier.width(464.dp),
    )
}

/**
 * One list row: the name button plus a trailing delete button. Right from the name button
 * reaches the delete button and Left from the delete button goes back to the name button.
 */
@Composable
fun DeleteRow(
    label: String,
    currentId: String,
    mainId: String,
    deleteId: String,
    groupId: String,
    directions: Map<NavigationDirection, String>,
    deleteDirections: Map<NavigationDirection, String>,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier,
) {
    Row(
        modifier, horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Adding a pair to the map replaces any Right entry the caller put in directions, so Right
        // always leads to deleteId. weight(1f) gives this button the width left over after the
        // 78dp delete button and the 10dp gap.
        FactoryButton(
            label, currentId == mainId, onClick, mainId,
            directions + (NavigationDirection.RIGHT to deleteId),
            area = groupId, modifier = Modifier.weight(1f)
        )
        // In the same way, any Left entry in deleteDirections is overridden so that Left leads
        // back to mainId.
        FactoryButton(
            stringResource(R.string.delete_button),
            currentId == deleteId, onDelete, deleteId,
            deleteDirections + (NavigationDirection.LEFT to mainId),
            area = groupId, modifier = Modifier.width(78.dp), icon = Icons.Filled.Delete
        )
    }
}
