/*
 * Writes its result into a caller-owned MutableState, so whatever reads that state redraws when it
 * changes. While a new blur is being computed, the previous bitmap stays in place.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ImageBitmap
import com.talvinex.hegemonlauncher.ui.glass.GlassConfig
import com.talvinex.hegemonlauncher.ui.glass.GlassScenes
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * UI 皮肤玻璃模式的模糊位图：场景位图为空时不更新；非玻璃模式时置空，
 * 否则在后台线程按模糊档位重新计算。
 */
suspend fun updateUiBlur(
    sceneBitmap: State<Bitmap?>,
    uiSkin: ResolvedSkin,
    blurredBitmap: MutableState<ImageBitmap?>,
) {
    val bmp = sceneBitmap.value ?: return
    if (!uiSkin.isGlass) {
        blurredBitmap.value = null
    } else {
        // withContext resumes on the caller's dispatcher, so the state write happens there, not on
        // Default.
        blurredBitmap.value = withContext(Dispatchers.Default) {
            // The blur level is clamped before it indexes the radii, so level 5 reads index 2 and
            // level -1 reads index 0.
            val radius = GlassConfig.getBlurRadii()[uiSkin.blurLevel.coerceIn(0, 2)]
            GlassScenes.blurBitmap(bmp, radius)
        }
    }
}
