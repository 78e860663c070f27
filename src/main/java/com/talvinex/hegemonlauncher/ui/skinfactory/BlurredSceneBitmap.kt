package com.talvinex.hegemonlauncher.ui.skinfactory

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import com.talvinex.hegemonlauncher.ui.glass.GlassConfig
import com.talvinex.hegemonlauncher.ui.glass.GlassScenes
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin

/**
 * The blurred scene bitmap for a given uiSkin; the skin's blur level is clamped to 0..2.
 */
fun blurredSceneBitmap(sc: Bitmap, uiSkin: ResolvedSkin): Bitmap =
    GlassScenes.blurBitmap(sc, GlassConfig.getBlurRadii()[uiSkin.blurLevel.coerceIn(0, 2)]).asAndroidBitmap()
