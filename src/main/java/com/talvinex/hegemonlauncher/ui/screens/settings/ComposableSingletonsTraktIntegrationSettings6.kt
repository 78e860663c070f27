/*
 * Supplies the RowScope label for a disconnect button, a translated string drawn in the default
 * text color because no Pal color is passed.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R

object ComposableSingletonsTraktIntegrationSettings6 {

    val content: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.disconnect))
    }
}
