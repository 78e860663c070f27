/*
 * Blurs the current scene bitmap for the given skin on a background dispatcher and publishes the
 * result as the produced state.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.graphics.Bitmap
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ProduceStateScope<Bitmap?>.produceBlurredScene(
    skin: ResolvedSkin,
    scene: State<Bitmap?>,
) {
    // When there is no scene yet, returning leaves the produced value unchanged.
    val source = scene.value ?: return
    // The blur runs on Dispatchers.Default, and the value is assigned only after it finishes.
    value = withContext(Dispatchers.Default) { blurScene(source, skin) }
}
