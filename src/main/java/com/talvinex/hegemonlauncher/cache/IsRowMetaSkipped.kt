package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.util.AppLogger

fun MovieCacheManager.isRowMetaSkipped(metaKey: String): Boolean { // True whenever SLM already holds items for the key
        // A null or empty list both mean not skipped.
        val firstItem = slm.getItems(metaKey)?.firstOrNull()
        if (firstItem == null) {
            AppLogger.d(TAG, "ROW_META slm.first null → not skipped")
            return false
        }
        // The prefix only picks the log message; both branches return true.
        if (firstItem.startsWith("trakt_because_you_watched_")) {
            AppLogger.d(TAG, "ROW_META slm.first=$firstItem → Trakt row, skip")
        } else {
            AppLogger.d(TAG, "ROW_META slm.first=$firstItem → local row, skip")
        }
        return true
    }
