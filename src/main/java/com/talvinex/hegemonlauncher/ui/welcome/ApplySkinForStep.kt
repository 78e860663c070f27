/*
 * Shows the draft's resolved skin on the look-related steps and the skin captured when the wizard
 * opened on every other step, writing the result to both SkinHolder and FactoryColors.
 */
package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.ui.skinfactory.FactoryColors

fun applySkinForStep(
    draft: WelcomeDraft,
    originalSkin: ResolvedSkin,
    step: MutableState<WelcomeStep>,
) {
    // Five steps count as preview steps, and any other step restores originalSkin.
    val inLookPreview = step.value == WelcomeStep.LOOK
        || step.value == WelcomeStep.LAYOUT || step.value == WelcomeStep.MENU
        || step.value == WelcomeStep.SKIN || step.value == WelcomeStep.SPOTLIGHT
    SkinHolder.currentSkin = if (inLookPreview) draft.resolveSkin() else originalSkin
    FactoryColors.skin = if (inLookPreview) draft.resolveSkin() else originalSkin
}
