/*
 * Disposal hook for the wizard's effect that switches WelcomeGuard off on every disposal, whether
 * the wizard was finished or abandoned.
 */
package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.util.AppLogger

internal class WelcomeWizardDisposeCommitted(private val committed: MutableState<Boolean>) : DisposableEffectResult {
    override fun dispose() {
        WelcomeGuard.setActive(false)
        // Only touches the logger object; nothing is written.
        AppLogger
    }
}
