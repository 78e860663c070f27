/*
 * Picks a blur radius from GlassConfig using the skin's blur level and returns the blurred bitmap
 * as an Android Bitmap.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import com.talvinex.hegemonlauncher.ui.glass.GlassConfig
import com.talvinex.hegemonlauncher.ui.glass.GlassScenes
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin

internal fun blurScene(bitmap: Bitmap, skin: ResolvedSkin): Bitmap {
    // coerceIn keeps the index within 0..2, so a blurLevel of 5 reads radius index 2 and -1 reads
    // index 0.
    val level = skin.blurLevel.coerceIn(0, 2)
    return GlassScenes.blurBitmap(bitmap, GlassConfig.getBlurRadii()[level]).asAndroidBitmap()
}
