/*
 * Runs the detail entrance or exit with FastOutSlowInEasing and suspends until every offset
 * animation it launches has finished.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import kotlinx.coroutines.coroutineScope
import androidx.compose.animation.core.FastOutSlowInEasing

suspend fun detailEntranceScope(
    closing: Boolean,
    edgeChoreography: Boolean,
) = coroutineScope {
    runDetailEntrance(closing, edgeChoreography, FastOutSlowInEasing)
}
