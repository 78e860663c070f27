/*
 * Tears down the bento home when its effect leaves composition, detaching its focus resolver and
 * clearing the section flags.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento

import com.talvinex.hegemonlauncher.ui.focus.TVFocusNavigationManager
import androidx.compose.runtime.DisposableEffectResult

internal class BentoHomeDisposable(
    private val navManager: TVFocusNavigationManager,
    private val resolver: BentoFocusResolver,
) : DisposableEffectResult {
    override fun dispose() {
        // The identity check leaves a resolver installed by another screen untouched.
        if (navManager.resolver === resolver) navManager.resolver = null
        // Leaving the bento home resets the section mode flags.
        BentoSectionMode.setActive(false)
        BentoSectionMode.setSpotlightEntered(false)
    }
}
