package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

/**
 * Seed the Home rows only when the preview is not simple (falling back to the
 * draft when no preview choice was made) and the wizard is past the Welcome
 * and Devices steps.
 */
private suspend fun seedWelcomeIfNeeded(draft: WelcomeDraft, model: ContentRowViewModel, previewSimple: State<Boolean?>, step: State<WelcomeStep>) {
    // Example: preview null, draft.simple false and step PROVIDERS seeds. Preview true never
    // seeds, whatever the draft holds.
    if ((previewSimple.value ?: draft.simple) == false &&
        step.value != WelcomeStep.WELCOME && step.value != WelcomeStep.DEVICES) {
        WelcomeSeeder.seedWelcomeRows(model)
    }
}
