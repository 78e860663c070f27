/*
 * Turns a row source id into a stored source name and saves it as the row's metadata through the
 * movie cache manager; any failure is logged instead of thrown.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

private suspend fun ContentRowViewModel.saveRowMetaAction(rowSourceId: String, rowId: String) {
    try {
        val source = try {
            when {
                rowSourceId == "android_channel_watch_next_hegemon" -> "watch_next_hegemon"
                // For example, "personal_list_42" becomes "trakt_42".
                rowSourceId.startsWith("personal_list_") -> {
                    "trakt_${rowSourceId.substringAfter("personal_list_", rowSourceId)}"
                }
                rowSourceId.startsWith("public:") -> {
                    // For example, "public:u:l" splits into two parts and becomes
                    // "trakt_public_u_l"; any other part count keeps the id unchanged.
                    val parts = rowSourceId.substringAfter("public:", rowSourceId).split(":")
                    if (parts.size == 2) {
                        "trakt_public_${parts[0]}_${parts[1]}"
                    } else { rowSourceId }
                }
                // Both in-progress ids map to one stored source.
                rowSourceId == "in_progress" || rowSourceId == "in_progress_movies" -> "trakt_in_progress"
                rowSourceId == "history" || rowSourceId == "trakt_watch_history" -> "trakt_history"
                rowSourceId == "hidden_gems" -> "trakt_hidden_gems"
                else -> rowSourceId
            }
        } catch (e: Exception) { rowSourceId }
        movieCacheManager.saveRowMeta(rowId, source)
    } catch (e: Exception) {
        AppLogger.e(TAG, e.message)
    }
}
