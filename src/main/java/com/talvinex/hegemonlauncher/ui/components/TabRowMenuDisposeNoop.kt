/*
 * A dispose result whose dispose does nothing, for effects needing no cleanup.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.DisposableEffectResult

private class TabRowMenuDisposeNoop : DisposableEffectResult {
    override fun dispose() { }
}
