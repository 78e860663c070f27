package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.runtime.MutableLongState

/** AnimatedVisibility 的内容：以 isVisible = false 绘制 [SeekBar]。 */
internal fun SeekBarOverlayHidden(
    currentPosition: MutableLongState,
    duration: MutableLongState,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    SeekBar(
        currentPosition = currentPosition.longValue,
        duration = duration.longValue,
        isControlsLocked = false,
        isVisible = false,
        modifier = Modifier,
    )
}
