/*
 * Appends a clickable modifier that calls the fixed onClick to whatever Modifier is passed to
 * invoke, and returns the extended chain.
 */
package com.talvinex.hegemonlauncher.ui.extensions

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class AppClickableFactory(private val onClick: () -> Unit) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier =
        modifier.clickable(
            onClick = onClick,
        )
}
