package com.talvinex.hegemonlauncher.ui.skinfactory

import android.graphics.Bitmap
import androidx.compose.runtime.ProduceStateScope
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Producer body that renders the base scene bitmap for the preview.
 *
 * Non-glass skins yield null without rendering a scene.
 */
suspend fun ProduceStateScope<Bitmap?>.sceneProducer(uiSkin: ResolvedSkin) {
  // Only glass skins render a scene, on Dispatchers.Default; other skins publish null.
  value = if (uiSkin.isGlass) {
    withContext(Dispatchers.Default) { sceneRender() }
  } else {
    null
  }
}
