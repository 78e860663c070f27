/*
 * Publishes the media server registry's library choices into a produceState holder, getting the
 * registry through the application context.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry

suspend fun ProduceStateScope<List<MediaServerRegistry.LibraryChoice>>.loadLibraryChoices(context: Context) {
    val registry = MediaServerRegistry.getOrCreate(context.applicationContext)
    value = registry.libraryChoices()
}
