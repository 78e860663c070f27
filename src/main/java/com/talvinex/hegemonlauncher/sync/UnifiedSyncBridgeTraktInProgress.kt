package com.talvinex.hegemonlauncher.sync

/** Get Trakt in-progress items. */
suspend fun UnifiedSyncBridge.traktInProgress() = traktProvider.getInProgress()
