/*
 * Returns GlassScenes scene 0, which can be null.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.graphics.Bitmap
import com.talvinex.hegemonlauncher.ui.glass.GlassScenes

internal fun renderDefaultScene(): Bitmap? = GlassScenes.render(0)
