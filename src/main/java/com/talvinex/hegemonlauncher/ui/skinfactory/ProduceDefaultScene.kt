/*
 * Renders the default scene on Dispatchers.Default and publishes it as the produced state.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.graphics.Bitmap
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ProduceStateScope<Bitmap?>.produceDefaultScene() {
    // A null render result is published as null.
    value = withContext(Dispatchers.Default) { renderDefaultScene() }
}
