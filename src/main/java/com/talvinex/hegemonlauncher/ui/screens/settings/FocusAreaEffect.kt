/*
 * Serves as the body of a DisposableEffect that registers a TV focus area when the effect starts
 * and removes the same area id when it is disposed, so each registration is paired with its
 * removal.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

class FocusAreaEffect(
    val manager: TVFocusManager,
    val kind: Int
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
         // kind 0 selects the profiles overlay, and every other value selects the TV inputs
         // overlay, whose default focus comes from focusId(0).
         when (kind) {
             0 -> {
                 manager.registerArea(TVFocusArea(areaId = "profiles_overlay", defaultFocusId = "overlay_profiles_row_0"))
                 return scope.onDispose { manager.removeArea("profiles_overlay") }
             }
             else -> {
                 manager.registerArea(TVFocusArea(areaId = "tv_inputs_overlay", defaultFocusId = focusId(0)))
                 return scope.onDispose { manager.removeArea("tv_inputs_overlay") }
             }
         }
    }

}
