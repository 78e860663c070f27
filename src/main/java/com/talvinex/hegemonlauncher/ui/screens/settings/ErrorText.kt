/*
 * Shows an error message in the error color, below a 16 dp gap, as lazy list item content.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
fun LazyItemScope.ErrorText(error: State<String?>) {
    Spacer(modifier = Modifier.height(16.dp))
    // error.value must be non-null when this composes, or a NullPointerException is thrown, so
    // compose this only while an error is set.
    Text(
        text = error.value!!,
        modifier = Modifier.padding(vertical = 8.dp),
        color = Pal.errorColor,
        style = MaterialTheme.typography.bodyMedium
    )
}
