/*
 * Supplies one RowScope composable lambda showing the fixed literal text Retry, which is not taken
 * from string resources.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object NewDiscoverScreenComposables {
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(text = "Retry")
    }
}
