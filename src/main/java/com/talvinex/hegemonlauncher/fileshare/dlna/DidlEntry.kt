/*
 * Describes one browse entry, either a directory or an item with optional URL.
 */
package com.talvinex.hegemonlauncher.fileshare.dlna

data class DidlEntry(val id: String, val title: String, val isDir: Boolean, val url: String?, val mime: String, val size: Long, val height: Int)
