/*
 * Lists three watch states and parses them from stored text.
 */
package com.talvinex.hegemonlauncher.model

enum class WatchStatus {
    NOT_STARTED,
    IN_PROGRESS,
    WATCHED;

    companion object {
        fun fromString(status: String?): WatchStatus {
            // Case is ignored, so "watched" gives WATCHED; null or unknown text gives NOT_STARTED.
            return when (status?.uppercase()) {
                "IN_PROGRESS" -> IN_PROGRESS
                "WATCHED" -> WATCHED
                else -> NOT_STARTED
            }
        }
    }
}
