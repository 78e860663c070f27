package com.talvinex.hegemonlauncher.mediaserver.db

import androidx.room.Entity

/**
 * Crawl state for one library on a media server:
 *
 *   - [nextStart] / [passStartedAt] / [inProgress]: checkpoint of the current pass.
 *   - [lastFullAt]: timestamp of the last complete pass.
 */
@Entity(
    tableName = "mediaserver_crawl",
    primaryKeys = ["serverUid", "libraryId"],
)
data class MediaServerCrawlEntity(
    val serverUid: String,
    val libraryId: String,
    val nextStart: Int,
    val passStartedAt: Long,
    val isFull: Boolean,
    val lastFullAt: Long,
    val lastRunAt: Long,
    val inProgress: Boolean,
)
