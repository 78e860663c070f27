/*
 * Composes MainActivityScreen for the held activity inside HegemonLauncherTheme(false); operator
 * invoke lets an instance be called like a composable.
 */
package com.talvinex.hegemonlauncher.ui

import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.ui.theme.HegemonLauncherTheme

internal class MainActivityContent(private val activity: MainActivity) {

    @Composable
    operator fun invoke() {
        HegemonLauncherTheme(false) {
            MainActivityScreen(activity)
        }
    }
}
