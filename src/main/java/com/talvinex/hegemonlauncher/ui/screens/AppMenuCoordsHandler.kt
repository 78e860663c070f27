/*
 * Positions the app menu dialog relative to an anchor element after layout, as a callback that
 * receives the dialog's layout coordinates. Each call measures the dialog and looks up the
 * anchor's tracked position. With a valid anchor it writes the anchor's offset and scale, relative
 * to the dialog, into the shared states and starts an animation that reads them. Without one it
 * starts a second animation that gets only the animatables. A visibility flag makes sure only one
 * animation starts, and any failure is logged as a warning.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.animation.core.Animatable
import com.talvinex.hegemonlauncher.ui.components.position.ElementPosition
import com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * offsetX, offsetY and scale are written here and then read by the launched animation, and
 * visibleState doubles as a guard that lets only the first successful layout pass start an
 * animation.
 */
internal class AppMenuCoordsHandler(
    private val density: androidx.compose.ui.unit.Density,
    private val anchorId: String?,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val offsetX: androidx.compose.runtime.MutableState<Float>,
    private val offsetY: androidx.compose.runtime.MutableState<Float>,
    private val scale: androidx.compose.runtime.MutableState<Float>,
    private val visibleState: androidx.compose.runtime.MutableState<Boolean>,
    private val animX: Animatable<Float, *>,
    private val animY: Animatable<Float, *>,
    private val animScale: Animatable<Float, *>,
    private val animAlpha: Animatable<Float, *>
) : (androidx.compose.ui.layout.LayoutCoordinates) -> Unit {
    override fun invoke(coords: androidx.compose.ui.layout.LayoutCoordinates) {
        try {
            val dialogPos = ElementPosition.fromCoordinates("app_menu_dialog", coords, density)
            // A null anchorId, or an id with no tracked position, gives null here and sends
            // control to the fallback branch.
            val anchorPos = anchorId?.let { ElementPositionTracker.getPosition(it) }
            // An anchor that fails isValid takes the same fallback branch as a missing one.
            if (anchorPos != null && anchorPos.isValid()) {
                // Offset and scale of the anchor relative to the dialog
                val ds = min(
                    anchorPos.size.width.toFloat() / dialogPos.size.width,
                    anchorPos.size.height.toFloat() / dialogPos.size.height
                )
                // Offsets are anchor minus dialog, so an anchor at x=100 with the dialog at x=300
                // gives offsetX = -200.
                offsetX.value = (anchorPos.offset.x - dialogPos.offset.x).toFloat()
                offsetY.value = (anchorPos.offset.y - dialogPos.offset.y).toFloat()
                // The smaller of the two size ratios keeps the aspect inside the anchor, and the
                // cap at 1 stops a larger anchor from scaling up: a 200×100 anchor over a 400×400
                // dialog gives min(0.5, 0.25) = 0.25.
                scale.value = ds.coerceAtMost(1.0f)
                // Offset and scale are rewritten on every layout pass, but an animation starts
                // only while visibleState is still false.
                if (!visibleState.value) {
                    scope.launch(
                        block = `AppsScreenKt$AppMenuDialog$3$1$2$1$1$1`(
                            animX, animY, animScale, animAlpha, offsetX, offsetY, scale, null
                        ) as suspend CoroutineScope.() -> Unit
                    )
                    // Setting the flag after launching stops later layout passes from starting
                    // another animation.
                    visibleState.value = true
                }
            } else {
                if (!visibleState.value) {
                    scope.launch(
                        block = `AppsScreenKt$AppMenuDialog$3$1$2$1$1$2`(
                            animX, animY, animScale, animAlpha, null
                        ) as suspend CoroutineScope.() -> Unit
                    )
                    visibleState.value = true
                }
            }
        } catch (e: Exception) {
            // visibleState is set only after a launch, so an exception thrown earlier leaves it
            // false and the next layout pass tries again.
            com.talvinex.hegemonlauncher.util.AppLogger.w("AppsScreen", "Failed to set dialog coords ${(e as Throwable).message}")
        }
    }
}
