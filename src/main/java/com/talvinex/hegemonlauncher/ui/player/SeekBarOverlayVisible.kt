package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import e0.b0_2
import e0.j0_2

/** AnimatedVisibility 的内容：以 isVisible = true 绘制 [SeekBar]。 */
internal fun SeekBarOverlayVisible(
    currentPosition: b0_2,
    duration: b0_2,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    SeekBar(
        currentPosition = (currentPosition as j0_2).k(),
        duration = (duration as j0_2).k(),
        isControlsLocked = false,
        isVisible = true,
        modifier = Modifier,
    )
}
