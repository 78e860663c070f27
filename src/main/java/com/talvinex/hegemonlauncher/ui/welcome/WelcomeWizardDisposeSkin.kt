/*
 * Disposal hook sharing the committed flag that runWizardFinish sets to true, so a finished wizard
 * keeps its chosen skin.
 */
package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder

/**
 * Restores the pre-setup skin when the wizard is left without committing.
 */
private class WelcomeWizardDisposeSkin(private val originalSkin: ResolvedSkin, private val committed: MutableState<Boolean>) : DisposableEffectResult {
    override fun dispose() {
        // The flag is read only at disposal time, so runWizardFinish must set it before leaving or
        // the chosen skin reverts.
        if (!committed.value) {
            SkinHolder.currentSkin = originalSkin
        }
    }
}
