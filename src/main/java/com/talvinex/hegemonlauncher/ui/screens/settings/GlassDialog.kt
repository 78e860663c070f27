package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.talvinex.hegemonlauncher.ui.glass.glassBackground
import com.talvinex.hegemonlauncher.ui.glass.glassElevation
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.ui.skin.skinColor

/**
 * A dialog window on the glass card of the settings dialogs: [title], then [content], then the [dismissText] button
 * ([onDismiss]) and the [confirmText] button ([onConfirm]), each only when its text is given. Back calls
 * [onDismissRequest]. The confirm button takes the remote's focus, else the dismiss button.
 */
@Composable
fun GlassDialog(
    title: String,
    onDismissRequest: () -> Unit,
    onDismiss: () -> Unit,
    dismissText: String? = null,
    onConfirm: (() -> Unit)? = null,
    confirmText: String? = null,
    content: @Composable () -> Unit = {},
) {
    Dialog(onDismissRequest = onDismissRequest) {
        SkinCard(
            modifier = Modifier.width(500.dp).glassBackground(Shp.dialog),
            shape = Shp.dialog,
            color = skinColor(Pal.surfaceVariant),
            elevation = glassElevation(1.dp)
        ) {
            Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(text = title, color = Pal.textPrimary, fontWeight = FontWeight.Bold)
                content()
                val focus = remember { FocusRequester() }
                val confirm = if (onConfirm != null) confirmText else null
                Row {
                    dismissText?.let { TextButton(onClick = onDismiss, modifier = if (confirm == null) Modifier.focusRequester(focus) else Modifier) { Text(it) } }
                    confirm?.let { TextButton(onClick = onConfirm!!, modifier = Modifier.focusRequester(focus)) { Text(it) } }
                }
                // With no button there is nothing to focus: requestFocus throws and is ignored.
                LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }
            }
        }
    }
}
