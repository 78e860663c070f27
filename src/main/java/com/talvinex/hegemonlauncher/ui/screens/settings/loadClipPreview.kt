package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.ProduceStateScope
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtLiveStore
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Load the current clip's preview file on the IO dispatcher into the produced state. */
suspend fun ProduceStateScope<File?>.loadClipPreview(liveStore: DeviantArtLiveStore) { value = withContext(Dispatchers.IO) { currentPreviewFile(liveStore) } }
