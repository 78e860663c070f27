package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager

/**
 * Hands a content refresh job for the row to the UnifiedJobManager.
 */
fun ContentRowViewModel.startContentRefreshJob(rowId: String, rowTitle: String) {
    // The caller gets no result; any outcome stays with UnifiedJobManager.
    val job = com.talvinex.hegemonlauncher.jobs.ContentRefreshJob(rowId, rowTitle)
    UnifiedJobManager.getInstance().scheduleJob(job)
}
