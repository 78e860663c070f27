/*
 * Adds the dialog's Done button below a 16 dp gap; clicking it calls onClose.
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
import com.talvinex.hegemonlauncher.ui.skin.SkinButton
import com.talvinex.hegemonlauncher.ui.skin.Shp

@Composable
private fun LazyItemScope.DoneButton(onClose: () -> Unit) {
    Spacer(modifier = Modifier.height(16.dp))
    // fillMaxWidth(1f) followed by wrapContentWidth keeps the item full width but lays the button
    // out at its own width, centred inside it. Unlike the sign-in buttons, it joins focus through
    // focusGroupId "trakt_dialog_area" with focusOrder 0 and has no navigation rules or
    // onActivate.
    SkinButton(
        onClick = onClose,
        modifier = Modifier
            .fillMaxWidth(1f)
            .wrapContentWidth(Alignment.CenterHorizontally)
            .tvFocusable(
                focusId = "trakt_dialog_done_button",
                focusGroupId = "trakt_dialog_area",
                focusOrder = 0,
                shape = Shp.shapeJ,
            ),
        border = borderBrush(),
        content = { Text(stringResource(R.string.done)) },
    )
}
