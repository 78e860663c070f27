package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtLiveStore
import java.io.File

/** The on-disk preview of the current clip. */
fun currentPreviewFile(liveStore: DeviantArtLiveStore): File? = liveStore.getPreviewFile()
