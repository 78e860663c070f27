package com.talvinex.hegemonlauncher.ui.skinfactory

import android.graphics.Bitmap
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Producer body that blurs the base scene for the given uiSkin. Leaves the
 * value untouched while no scene is available.
 */
suspend fun ProduceStateScope<Bitmap?>.blurredSceneProducer(
  uiSkin: ResolvedSkin,
  sceneDelegate: State<Bitmap?>,
) {
  // With no scene yet, return early so the last blurred value stays in place.
  val sc = sceneDelegate.value ?: return
  // Blurring runs on Dispatchers.Default.
  value = withContext(Dispatchers.Default) { blurredSceneBitmap(sc, uiSkin) }
}
