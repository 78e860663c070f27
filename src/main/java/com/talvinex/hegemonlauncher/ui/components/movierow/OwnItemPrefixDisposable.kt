/*
 * Disposal result that removes this row's item prefix from the focus manager's continuous-scroll
 * prefixes when the owning effect leaves composition.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import androidx.compose.runtime.DisposableEffectResult

class OwnItemPrefixDisposable(
    private val ownItemPrefix: String
) : DisposableEffectResult {
    override fun dispose() {
        TVFocusManager.getInstance().removeContinuousScrollPrefix(ownItemPrefix)
    }
}
