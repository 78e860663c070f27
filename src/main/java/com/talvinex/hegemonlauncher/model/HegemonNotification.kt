/*
 * Holds one captured notification for display, and turns its timestamp into a short relative age
 * label.
 */
package com.talvinex.hegemonlauncher.model

data class HegemonNotification(
    val id: String,
    val packageName: String,
    val appName: String,             // User-friendly app name
    val title: String,
    val content: String,
    val timestamp: Long,
    val smallIcon: String? = null,   // Optional icon reference
    val isOngoing: Boolean = false,  // Ongoing notification
    val tag: String? = null,          // Notification tag
    val notificationId: Int = 0       // Original notification ID
) {
    /**
     * Truncating integer division picks the unit: a 150000 ms gap reads 2m ago, and 90000000 reads
     * 1d ago. A future timestamp gives a negative gap and reads Now.
     */
    fun getTimeAgo(): String {
        val diff = System.currentTimeMillis() - timestamp
        return when {
            diff < 60000 -> "Now"
            diff < 3600000 -> "${diff / 60000}m ago"
            diff < 86400000 -> "${diff / 3600000}h ago"
            else -> "${diff / 86400000}d ago"
        }
    }
}
