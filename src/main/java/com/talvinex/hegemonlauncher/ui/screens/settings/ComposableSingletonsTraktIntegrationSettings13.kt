/*
 * Supplies the RowScope label for the button that opens the authorization link, a translated
 * string drawn in Pal.textPrimary and kept as one shared lambda instance.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

object ComposableSingletonsTraktIntegrationSettings13 {

    val content: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.open_auth_link), color = Pal.textPrimary)
    }
}
