package com.talvinex.hegemonlauncher.ui.skinfactory

import android.graphics.Bitmap
import com.talvinex.hegemonlauncher.ui.glass.GlassScenes

/**
 * Render the base scene bitmap used by the icon style editor preview.
 */
fun sceneRender(): Bitmap = GlassScenes.render(0)
