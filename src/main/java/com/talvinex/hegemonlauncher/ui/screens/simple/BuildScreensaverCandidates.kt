package com.talvinex.hegemonlauncher.ui.screens.simple

import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import com.talvinex.hegemonlauncher.screensaver.store.ImageFiles
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverImageDao
import com.talvinex.hegemonlauncher.screensaver.ui.CreditFormatter

/**
 * Queries the image store for images matching [themes], keeps those whose file is
 * cached, and converts them to [Candidate]s.
 */
internal suspend fun buildScreensaverCandidates(
    dao: ScreensaverImageDao,
    themes: Set<ScreensaverTheme>,
    files: ImageFiles,
): List<Candidate> {
    // Records whose image file is not cached are dropped, so the result can be shorter than what
    // the store returns.
    val requests = dao.getByThemes(themes.map { it.id }).filter { files.isCached(it.file) }
    // Each candidate gets its own onShown callback, bound to its record.
    return requests.map { record ->
        Candidate(
            id = record.id,
            file = files.fileFor(record.file),
            credit = CreditFormatter.buildCredit(record, null),
            onShown = screensaverOnShown(dao, record),
        )
    }
}

/** Marks [record] shown when its candidate is shown; called off the main thread. */
private fun screensaverOnShown(
    dao: ScreensaverImageDao,
    record: com.talvinex.hegemonlauncher.screensaver.store.ScreensaverImageEntity,
): (String) -> Unit = { kotlinx.coroutines.runBlocking { dao.markShown(record.id, System.currentTimeMillis()) } }
