/*
 * Fills a produceState with a rendered scene for glass skins, rendering on the Default dispatcher,
 * and sets null for other skins so callers get no scene.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import android.graphics.Bitmap
import androidx.compose.runtime.ProduceStateScope
import com.talvinex.hegemonlauncher.ui.glass.GlassScenes
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun produceScene(scope: ProduceStateScope<Bitmap?>, uiSkin: ResolvedSkin) {
    scope.value = if (uiSkin.isGlass) {
        withContext(Dispatchers.Default) { GlassScenes.render(0) }
    } else {
        null
    }
}
