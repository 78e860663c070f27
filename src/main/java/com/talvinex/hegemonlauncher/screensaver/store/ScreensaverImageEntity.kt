package com.talvinex.hegemonlauncher.screensaver.store

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cached screensaver image. [file] is relative to the ImageFiles root; [meta] is the
 * Gson-encoded PickMeta (APP theme only); [lastShownAt] is 0 until first shown.
 */
@Entity(tableName = "screensaver_images")
data class ScreensaverImageEntity(
    @PrimaryKey val id: String,
    val theme: String,
    val file: String,
    val bytes: Long,
    val width: Int,
    val height: Int,
    val author: String,
    val license: String,
    val licenseUrl: String?,
    val sourceName: String,
    val pageUrl: String?,
    val downloadedAt: Long,
    val title: String = "",
    val meta: String? = null,
    @ColumnInfo(defaultValue = "0") val lastShownAt: Long = 0L,
)
