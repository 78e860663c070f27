/*
 * Builds a ThemeSummary from the images FolderImages lists: how many there are, plus a single
 * preview file.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import com.talvinex.hegemonlauncher.screensaver.folder.FolderImages
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverGraph

internal suspend fun loadFolderSummary(context: Context): ThemeSummary {
    val images = FolderImages.listImages(context)
    val count = images.size
    // The image with the largest downloadedAt becomes the preview; an empty list gives null here,
    // so previewFile is null.
    val newest = images.maxByOrNull { it.downloadedAt }
    val thumb = newest?.let { ScreensaverGraph.imageFiles(context).resolve(it.file) }
    return ThemeSummary(count = count, previewFile = thumb)
}
