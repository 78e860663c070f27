package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.talvinex.hegemonlauncher.model.AppInfo

/**
 * Live preview beside the wizard: a non-null [previewMode] wins over the draft's mode; only a
 * resolved false shows the cinematic home, anything else the simple launcher. Both fill the width
 * at 16:9, so switching mode keeps the frame size.
 */
@Composable
fun WizardPreview(
    draft: WelcomeDraft,
    step: WelcomeStep,
    previewMode: Boolean?,
    apps: List<AppInfo>,
    modifier: Modifier,
) {
    Box(modifier, contentAlignment = Alignment.Center) {
        val frame = Modifier.fillMaxWidth().aspectRatio(16f / 9f)
        if ((previewMode ?: draft.simple) == false) {
            CinematicHomePreview(draft, frame)
        } else {
            SimpleLauncherPreview(draft, apps, frame)
        }
    }
}
