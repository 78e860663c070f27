package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.ProduceStateScope
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DaLiveStored
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtLiveStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Load the current clip on the IO dispatcher into the produced state. */
suspend fun ProduceStateScope<DaLiveStored?>.loadClip(liveStore: DeviantArtLiveStore) { value = withContext(Dispatchers.IO) { loadCurrentClip(liveStore) } }
