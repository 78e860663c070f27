/*
 * Draws a 1 dp horizontal rule as a lazy list item, with 16 dp of space above and below it.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.glass.tintColor
import com.talvinex.hegemonlauncher.ui.skin.Pal
import androidx.compose.material3.HorizontalDivider

@Composable
fun LazyItemScope.InternalPlayerDivider() {
    HorizontalDivider(
        color = tintColor(Pal.outline.copy(alpha = 0.5f)),
        thickness = 1.dp,
        modifier = Modifier.padding(vertical = 16.dp),
    )
}
