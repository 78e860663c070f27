package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.wallpaper.deviantart.DaLiveStored
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtLiveStore

/** Load the current clip, or null when none is stored. */
fun loadCurrentClip(liveStore: DeviantArtLiveStore): DaLiveStored? = liveStore.loadCurrent()?.second
