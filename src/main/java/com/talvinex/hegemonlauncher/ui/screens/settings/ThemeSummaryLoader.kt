/*
 * Builds per-theme summaries from database rows whose image files are cached. Rows are grouped by
 * theme id, and ids that ScreensaverTheme doesn't recognise are dropped. Each summary holds the
 * group's size and the most recently downloaded row's file as preview.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import com.talvinex.hegemonlauncher.screensaver.store.ImageFiles
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverImageDao

internal suspend fun loadThemeSummaries(
    dao: ScreensaverImageDao,
    files: ImageFiles,
): Map<ScreensaverTheme, ThemeSummary> {
    val cached = dao.getAll().filter { files.isCached(it.file) }
    return cached
        .groupBy { it.theme }
        .mapNotNull { (themeId, entities) ->
            val theme = ScreensaverTheme.fromId(themeId) ?: return@mapNotNull null
            // The !! cannot fail: groupBy never yields an empty group.
            val preview = entities.maxByOrNull { it.downloadedAt }!!
            theme to ThemeSummary(
                count = entities.size,
                previewFile = files.fileFor(preview.file),
            )
        }
        .toMap()
}
