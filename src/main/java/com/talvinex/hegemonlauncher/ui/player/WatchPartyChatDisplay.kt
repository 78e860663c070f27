/*
 * Holds one chat message for display, with a flag marking own messages.
 */
package com.talvinex.hegemonlauncher.ui.player

data class WatchPartyChatDisplay(
    val msgIdHex: String,
    val senderName: String?,
    val text: String,
    val sentAtMillis: Long,
    val mine: Boolean,
)
