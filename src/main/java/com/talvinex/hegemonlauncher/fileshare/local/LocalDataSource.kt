package com.talvinex.hegemonlauncher.fileshare.local

import android.content.Context
import android.net.Uri
import androidx.media3.datasource.ContentDataSource
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import java.io.IOException

/** Plays a file of a [LocalProvider] through its SAF content URI. */
class LocalDataSource(context: Context, private val provider: LocalProvider, private val path: String) : DataSource {
    private val content = ContentDataSource(context)

    override fun open(dataSpec: DataSpec): Long {
        val uri = provider.documentUri(path) ?: throw IOException("Local file is no longer available")
        return content.open(dataSpec.buildUpon().setUri(uri).build())
    }

    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int = content.read(buffer, offset, readLength)

    override fun close() = content.close()

    override fun getUri(): Uri? = content.uri

    override fun getResponseHeaders(): Map<String, List<String>> = content.responseHeaders

    override fun addTransferListener(transferListener: TransferListener) = content.addTransferListener(transferListener)
}
