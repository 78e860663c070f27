/*
 * Applies a boolean flag to one of many small effects chosen by a case index, behind a single
 * Function1. Some cases change shared UI state and return a constructed object. Some pass a value
 * to a GraphicsLayerScope. Some halve an integer argument with a sign picked by the flag. The rest
 * return a copy of a SpotlightState with one field set to the flag.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.ui.graphics.GraphicsLayerScope
import com.talvinex.hegemonlauncher.ui.components.movierow.ServerAvailabilityRegistry
import com.talvinex.hegemonlauncher.ui.glass.`GlassBackdropKt$GlassProvider$lambda$32$lambda$31$$inlined$onDispose$1`
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.ui.screens.citadel.`CitadelScreenKt$CitadelTabContent$lambda$39$lambda$38$$inlined$onDispose$1`
import com.talvinex.hegemonlauncher.ui.screens.citadel.`CitadelScreenKt$CitadelTabContent$lambda$59$lambda$58$$inlined$onDispose$1`
import com.talvinex.hegemonlauncher.ui.skin.SkinFocusScope
import com.talvinex.hegemonlauncher.viewmodel.SpotlightState

/** Shared body of several single-flag lambdas, selected by [caseIndex]. */
class FlagFunction(
    val caseIndex: Int,
    val flag: Boolean,
) : Function1<Any?, Any?> {
    /**
     * The argument's expected type depends on the case: 2, 5 and 10 need a GraphicsLayerScope, 6
     * to 9 an Int, and 11 onward an argument from which a SpotlightState is read. Cases 0, 1, 3
     * and 4 ignore it. A mismatched argument throws ClassCastException, and any index above 16 or
     * below 0 falls to the else branch.
     */
    override operator fun invoke(arg: Any?): Any? = when (caseIndex) {
        0 -> `TraktSyncDebugOverlayKt$TraktSyncDebugOverlay$1$invoke$lambda$10$lambda$9$$inlined$onDispose$1`(flag)
        1 -> {
            if (flag) {
                // The counter rises only when flag is true.
                SkinFocusScope.count = SkinFocusScope.count + 1
            }
            `GlassBackdropKt$GlassProvider$lambda$32$lambda$31$$inlined$onDispose$1`(flag)
        }
        2 -> {
            (arg as GraphicsLayerScope).c(if (!flag) 0.8f else 1f)
            Unit
        }
        3 -> {
            ServerAvailabilityRegistry.setSuppressed(flag)
            `CitadelScreenKt$CitadelTabContent$lambda$39$lambda$38$$inlined$onDispose$1`()
        }
        4 -> {
            HomeLayoutMode.setCitadelBackdropState(flag)
            `CitadelScreenKt$CitadelTabContent$lambda$59$lambda$58$$inlined$onDispose$1`()
        }
        5 -> {
            val scope = arg as GraphicsLayerScope
            if (!flag) {
                scope.c(0.45f)
            }
            Unit
        }
        6 -> {
            // Integer division truncates toward zero: with arg 7, flag false gives -7 / 2 = -3 and
            // flag true gives 3.
            val intValue = arg as Int
            (if (!flag) -intValue else intValue) / 2
        }
        7 -> {
            val intValue = arg as Int
            (if (flag) -intValue else intValue) / 2
        }
        8 -> {
            val intValue = arg as Int
            (if (!flag) -intValue else intValue) / 2
        }
        9 -> {
            val intValue = arg as Int
            (if (flag) -intValue else intValue) / 2
        }
        10 -> {
            (arg as GraphicsLayerScope).c(if (flag) 0f else 1f)
            Unit
        }
        11 -> ((arg as Sb.e_2<*>).a as SpotlightState).copy(isExpanded = flag)
        12 -> ((arg as Sb.e_2<*>).a as SpotlightState).copy(isPaused = flag)
        13 -> ((arg as Sb.e_2<*>).a as SpotlightState).copy(isLoading = flag)
        14 -> ((arg as Sb.e_2<*>).a as SpotlightState).copy(isVisible = flag)
        15 -> ((arg as Sb.e_2<*>).a as SpotlightState).copy(isFocused = flag)
        16 -> ((arg as Sb.e_2<*>).a as SpotlightState).copy(isMuted = flag)
        else -> ((arg as Sb.e_2<*>).a as SpotlightState).copy(isTrailerPlaying = flag)
    }
}
