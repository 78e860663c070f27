/*
 * A disposable-effect body that copies its two flags into the global HomeLayoutMode backdrop and
 * spotlight settings, with an empty disposal that restores nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.runtime.DisposableEffectScope
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode

class HomeLayoutEffect(
    val primaryFlag: Boolean,
    val secondaryFlag: Boolean,
) : (Any) -> Any {


    override fun invoke(arg: Any): Any {
        val effect = arg as DisposableEffectScope
        HomeLayoutMode.backdropState = primaryFlag
        HomeLayoutMode.spotlightSide = secondaryFlag
        return effect.onDispose { }
    }
}
