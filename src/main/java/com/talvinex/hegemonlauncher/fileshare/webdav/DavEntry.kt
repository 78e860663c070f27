/*
 * Holds one WebDAV resource: href, directory flag, size and modification time.
 */
package com.talvinex.hegemonlauncher.fileshare.webdav

data class DavEntry(
    val href: String,
    val isDir: Boolean,
    val size: Long,
    val modified: Long,
)
