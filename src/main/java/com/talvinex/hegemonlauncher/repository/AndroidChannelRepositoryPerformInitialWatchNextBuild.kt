/*
 * Builds the "watch_next_hegemon" row once, recording completion in a preference flag. It rebuilds
 * when the flag is unset, when forced, or when SmartListManager holds no items for that row.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider

internal suspend fun AndroidChannelRepository.performInitialWatchNextBuild(force: Boolean = false) {
        try {
            val initialKey = "watch_next_initial_built"
            val flagSet = repoPrefs.getBoolean(initialKey, false)

            // Also check that the row still exists in the SmartListManager, not only the flag
            var rowExists = false
            try {
                val smm = SmartListManagerProvider.getInstance()
                val existingItems = smm.getItems("watch_next_hegemon")
                // A null or empty item list counts as a missing row. If the check itself fails,
                // rowExists stays false and a rebuild follows.
                rowExists = existingItems != null && existingItems.isNotEmpty()
            } catch (e: Exception) {
                logger.error { "Failed to check if watch_next row exists: ${e.message}" }
            }

            if (!flagSet || force || !rowExists) {
                logger.error { "Initial watch-next HEGEMON build starting (flagSet=$flagSet, force=$force, rowExists=$rowExists)" }
                try {
                    buildWatchNextHegemonRow()
                    // The flag is written only after the build returns, so a failed build is
                    // retried on the next call.
                    repoPrefs.edit().putBoolean(initialKey, true).apply()
                    logger.error { "Initial watch-next HEGEMON build complete (flag set)" }
                } catch (t: Throwable) {
                    logger.error { "Initial watch-next HEGEMON build threw: ${t.message}" }
                    // Exceptions rethrown here are logged again by the outer catch and go no
                    // further. Throwables that are not Exceptions pass through to the caller.
                    throw t
                }
            } else {
                logger.error { "Initial build skipped — already done (flagSet=true, rowExists=true). force=$force" }
            }
        } catch (e: Exception) {
            logger.error { "Initial watch-next build failed: ${e.message}" }
        }
}
