/*
 * Streams a file from an SMB share into a Media3 player, reading it in one-megabyte blocks through
 * the provider's openFile. open validates the start position against the file size and computes
 * how many bytes may be served. read copies from a cached block and only goes back to the server
 * when the position leaves that block. close releases the handle and the cache. position,
 * remaining and the block window carry over from call to call.
 */
package com.talvinex.hegemonlauncher.fileshare.smb

import android.net.Uri

import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSourceException
import androidx.media3.datasource.DataSpec

import com.hierynomus.smbj.share.File

import java.io.IOException

class SmbDataSource(private val provider: SmbProvider, private val path: String, private val uri: Uri) : BaseDataSource(true) {

    private var file: File? = null
    private var remaining = 0L
    private var position = 0L
    private var opened = false

    private val block = ByteArray(BLOCK)
    private var blockStart = -1L
    private var blockLen = 0

    override fun getUri(): Uri? = uri

    override fun open(dataSpec: DataSpec): Long {
        transferInitializing(dataSpec)
        val f = provider.openFile(path)
        file = f
        // End of file is the byte size; if reading it fails, the handle is closed before
        // rethrowing.
        val size = try { f.fileInformation.standardInformation.endOfFile } catch (e: Exception) { close(); throw IOException(e) }
        if (dataSpec.position > size) { close(); throw DataSourceException(PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE) }
        position = dataSpec.position
        val avail = size - position
        // Example: size 1000 and position 200 give 800 when the length is unset, or 300 when the
        // length is 300.
        remaining = if (dataSpec.length == C.LENGTH_UNSET.toLong()) avail else minOf(dataSpec.length, avail)
        blockStart = -1; blockLen = 0
        opened = true
        transferStarted(dataSpec)
        return remaining
    }

    override fun read(target: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        if (remaining == 0L) return C.RESULT_END_OF_INPUT
        // The cache covers blockStart until blockStart + blockLen; a seek or a read past that
        // range forces a new server read.
        val hasBlock = blockLen != 0 && position >= blockStart && position < blockStart + blockLen
        if (!hasBlock) {
            val f = file ?: throw IOException("Fișier închis")
            val n = try {
                f.read(block, position, 0, BLOCK)
            } catch (e: Exception) {
                // Dropping the connection makes the next openFile rebuild it.
                provider.disconnect()
                throw IOException(e)
            }
            if (n <= 0) return C.RESULT_END_OF_INPUT
            blockStart = position
            blockLen = n
        }
        // Bounded by the caller's length, the bytes left in the block and the bytes left in the
        // request, with the last capped to Int range.
        val toCopy = minOf(length, (blockStart + blockLen - position).toInt(), minOf(remaining, Int.MAX_VALUE.toLong()).toInt())
        System.arraycopy(block, (position - blockStart).toInt(), target, offset, toCopy)
        position += toCopy; remaining -= toCopy; bytesTransferred(toCopy); return toCopy
    }

    override fun close() {
        try { file?.close() } catch (_: Throwable) {} finally { file = null
        blockStart = -1; blockLen = 0
        if (opened) { opened = false; transferEnded() } }
    }

    private companion object { const val BLOCK = 1024 * 1024 }
}
