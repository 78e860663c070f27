/*
 * When the effect is disposed, sets MainMenu.insetProvider back to MenuInsetProvider.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenu

internal class InsetProviderDisposable : DisposableEffectResult {
    override fun dispose() {
        MainMenu.insetProvider = MenuInsetProvider
    }
}
