/*
 * Sets the produceState value to a blurred scene for glass skins and to null for other skins,
 * leaving the previous value untouched while the scene bitmap is null.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import android.graphics.Bitmap
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ImageBitmap
import com.talvinex.hegemonlauncher.ui.glass.GlassConfig
import com.talvinex.hegemonlauncher.ui.glass.GlassScenes
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 玻璃皮肤下在后台线程模糊场景；场景尚未就绪时保持原值。
internal suspend fun produceBlurredScene(
    scope: ProduceStateScope<ImageBitmap?>,
    uiSkin: ResolvedSkin,
    sceneDelegate: State<Bitmap?>,
) {
    val scene = sceneDelegate.value ?: return
    scope.value = if (uiSkin.isGlass) {
        withContext(Dispatchers.Default) {
            // blurLevel is clamped before indexing, so level 5 uses index 2 and -1 uses index 0;
            // the radii array must hold at least three entries.
            val radius = GlassConfig.getBlurRadii()[uiSkin.blurLevel.coerceIn(0, 2)]
            GlassScenes.blurBitmap(scene, radius)
        }
    } else {
        null
    }
}
