package com.talvinex.hegemonlauncher.sync

/** Get Simkl in-progress items. */
suspend fun UnifiedSyncBridge.simklInProgress() = simklProvider.getInProgress()
