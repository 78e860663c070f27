/*
 * Immutable description of one walkthrough step; defaults give a 15-second idle delay, no icon and
 * no focus trigger.
 */
package com.talvinex.hegemonlauncher.ui.walkthrough

import androidx.compose.ui.graphics.vector.ImageVector

data class WalkthroughStep(
    val id: String,
    val screen: WalkthroughScreen,
    val textResId: Int,
    val completionAction: String,
    val order: Int,
    val idleDelayMs: Long = 15_000L,
    val icon: ImageVector? = null,
    val focusTriggered: Boolean = false
)
