/*
 * Draws a spaced, horizontally centered Done button in a lazy list item that calls onClose when
 * pressed. It registers with the TV focus system as "simkl_dialog_done_button" in
 * "simkl_dialog_area".
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.borderBrush
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinButton

@Composable
fun LazyItemScope.CloseDialogButton(onClose: () -> Unit) {
    // The 16 dp spacer separates the button from the content above it in the same item.
    Spacer(modifier = Modifier.height(16.dp))
    // The brush is obtained before the button and passed in as its border.
    val glassBorderBrush = borderBrush()
    SkinButton(
        onClick = onClose,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth(Alignment.CenterHorizontally)
            .tvFocusable(
                id = "simkl_dialog_done_button",
                area = "simkl_dialog_area",
                shape = Shp.buttonShape()
            ),
        border = glassBorderBrush
    ) { Text(stringResource(R.string.done)) }
}
