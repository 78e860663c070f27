/*
 * Supplies fixed content for a list manager: an add-list label, cancel and create labels, and a
 * delete icon, all in Pal.textPrimary. Each RowScope lambda is built once and stored in a field,
 * so every caller reuses the same instance.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

object ComposableSingletonsListManagerSettingsKt {
    /**
     * copy keeps the rest of bodyMedium and changes only the font size to 16 sp.
     */
    @JvmStatic
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.add_list),
            color = Pal.textPrimary,
            style = MaterialTheme.typography.bodyMedium.copy(fontSize = 16.sp)
        )
    }

    /**
     * The label fills the row's width so that TextAlign.Center centres it across the whole row,
     * not just within the text's own width. android.R.string.cancel is the platform's string
     * rather than an app resource.
     */
    @JvmStatic
    val lambda2: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(android.R.string.cancel),
            modifier = Modifier.fillMaxWidth(1.0f),
            color = Pal.textPrimary,
            textAlign = TextAlign.Center
        )
    }

    /**
     * Uses the same full-width centred layout as the cancel label, with the app's create string.
     */
    @JvmStatic
    val lambda3: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.create),
            modifier = Modifier.fillMaxWidth(1.0f),
            color = Pal.textPrimary,
            textAlign = TextAlign.Center
        )
    }

    /**
     * Accessibility services read the fixed text "Delete" as this icon's description.
     */
    @JvmStatic
    val lambda4: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Default.Delete,
            "Delete",
            tint = Pal.textPrimary
        )
    }
}
