package com.talvinex.hegemonlauncher.ui.components.focusoverlay

/** Which parts of the focus overlay animation are running: the fly, the resize and the morph. */
data class FocusAnimationStates(
    val isFlyAnimationActive: Boolean = false,
    val isResizeAnimationActive: Boolean = false,
    val isMorphAnimationActive: Boolean = false,
)
