package com.talvinex.hegemonlauncher.ui.system

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * Unlike the billing labels, this takes its colour from Pal.buttonTextColor and keeps normal
 * weight.
 */
internal val PermissionsContinueButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.manage_watch_next_permissions_button),
        color = Pal.buttonTextColor,
        fontSize = 16.sp
    )
}
