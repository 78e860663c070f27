package com.talvinex.hegemonlauncher.screensaver.ui

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverImageEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Reloads the available images on the IO dispatcher every two minutes, so images added
 * while the screensaver runs show up without restarting it.
 */
suspend fun ProduceStateScope<List<ScreensaverImageEntity>?>.refreshImages(context: Context) { while (true) { value = withContext(Dispatchers.IO) { loadAvailableImages(context) }; delay(120_000L) } }
