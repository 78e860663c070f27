/*
 * When the effect is disposed, unregisters each tab focus id plus the spotlight carousel and
 * content area ids from the shared focus manager.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.focus.FocusRequester
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal class TabFocusDisposable(
    private val tabFocusRequesters: List<FocusRequester>
) : DisposableEffectResult {
    override fun dispose() {
        // Ids come from list indexes, so a list of three requesters removes tab_0, tab_1 and
        // tab_2.
        tabFocusRequesters.forEachIndexed { index, _ ->
            TVFocusManager.getInstance().unregisterFocusable("tab_$index")
        }
        TVFocusManager.getInstance().unregisterFocusable("spotlight_carousel")
        TVFocusManager.getInstance().unregisterFocusable("content_area")
    }
}
