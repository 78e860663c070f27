/*
 * Holds three stateless RowScope composable lambdas that supply row labels, each read from string
 * resources so it follows the current locale. The change label uses the accent color, the remove
 * label uses 12 sp text, and the cancel label uses the secondary text color.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder

internal object DiscoverScreenComposables {
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.change), color = Pal.accentColor)
    }

    val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.remove), fontSize = 12.sp)
    }

    val `lambda-3`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.cancel), color = Pal.secondaryText)
    }
}
