package com.talvinex.hegemonlauncher.fileshare

import com.talvinex.hegemonlauncher.mediaserver.common.Net

/**
 * A share backend: check the connection, list a folder, read a small text file, and close.
 */
interface ShareProvider {
    /** Connects and checks access; Ok when the share can be read. */
    suspend fun openConnection(): Net<Unit>

    suspend fun list(path: String): Net<List<ShareEntry>>

    /** Text of the file at [path], read up to [maxBytes]. */
    suspend fun readFile(maxBytes: Int, path: String): Net<String>

    fun close()
}
