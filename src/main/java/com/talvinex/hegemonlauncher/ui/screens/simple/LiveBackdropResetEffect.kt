/*
 * Disposable effect result that clears the live wallpaper's backdrop bitmap state on dispose; a
 * null holder makes disposal do nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple

import android.graphics.Bitmap
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

internal class LiveBackdropResetEffect(
    private val wallpaperBackdrop: MutableState<Bitmap?>?,
) : DisposableEffectResult {
    override fun dispose() { wallpaperBackdrop?.value = null }
}
