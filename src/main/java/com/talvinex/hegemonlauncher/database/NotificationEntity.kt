/*
 * Holds one notification's source app, displayed content, posting identity (tag and
 * notificationId) and user flags, with isRead and isDismissed starting false.
 */
package com.talvinex.hegemonlauncher.database

/**
 * persistedAt defaults to the clock time when the object is constructed, not when a row is
 * written.
 */
data class NotificationEntity(
    val id: String,

    // App info
    val packageName: String,
    val appName: String,

    // Notification data
    val title: String,
    val content: String,
    val timestamp: Long,
    val smallIcon: String?,
    val isOngoing: Boolean,

    val tag: String?,
    val notificationId: Int,

    // User actions
    val isRead: Boolean = false,
    val isDismissed: Boolean = false,

    // Persistence timestamp
    val persistedAt: Long = System.currentTimeMillis()
)
