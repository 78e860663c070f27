/*
 * Clears the activity's active overlay callback once the enclosing disposable effect is disposed.
 */
package com.talvinex.hegemonlauncher.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

fun DisposableEffectScope.DisposeOverlayEffect(activity: MainActivity): DisposableEffectResult =
    onDispose {
        activity.activeOverlayCallback = null
    }
