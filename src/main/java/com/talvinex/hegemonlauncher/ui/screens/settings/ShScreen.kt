package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.fileshare.ShareEntry

/**
 * Each screen is one case. Screens that carry data are plain classes, so two instances with equal
 * fields are still not equal.
 */
sealed interface ShScreen {
    object Add : ShScreen

    /** Adds a WebDAV server. */
    object AddWebDav : ShScreen

    /** Browses [path] on the share [id]. */
    class Browse(val id: String, val path: String) : ShScreen

    /** Asks for confirmation before removing the share [id]. */
    class ConfirmRemove(val id: String) : ShScreen

    /** Shown while connecting; [backTo] is the screen to return to. */
    class Connecting(val backTo: ShScreen) : ShScreen

    object Discover : ShScreen

    /** A file [entry] on the share [id]. */
    class File(val id: String, val entry: ShareEntry) : ShScreen

    class Fix(
        val id: String,
        val entry: ShareEntry,
        val asShow: Boolean,
    ) : ShScreen

    object Home : ShScreen

    /** A message screen; [next] is the screen that follows it. */
    class Message(val text: String, val next: ShScreen) : ShScreen
}
