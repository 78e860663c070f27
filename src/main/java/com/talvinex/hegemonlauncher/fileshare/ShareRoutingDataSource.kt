package com.talvinex.hegemonlauncher.fileshare

import android.net.Uri

import java.io.IOException

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener

/**
 * DataSource care delega către resolver-ul de conexiuni: URI-urile `hgshare://` sunt
 * rezolvate la DataSource-ul protocolului conexiunii corespunzătoare; orice alt URI e
 * servit de DataSource-ul standard dat (cu listener-ele adăugate pe el, ca și player-ul
 * să vadă transferul).
 */
internal class ShareRoutingDataSource(private val defaultSource: DataSource) : DataSource {

    /**
     * Kept so each share source resolved in E can be given the same listeners. The default source
     * already got them once in z.
     */
    private val listeners = mutableListOf<TransferListener>()
    private var active: DataSource = defaultSource

    override fun addTransferListener(transferListener: TransferListener) {
        listeners.add(transferListener)
        defaultSource.addTransferListener(transferListener)
    }

    override fun open(dataSpec: DataSpec): Long {
        val source = if (dataSpec.uri.scheme == ShareDataSources.SCHEME) {
            val resolver = ShareDataSources.resolver
                ?: throw IOException("Resursa de rețea nu e disponibilă: ${dataSpec.uri.authority}")
            resolver.resolve(dataSpec.uri)?.also { s ->
                listeners.forEach { s.addTransferListener(it) }
            } ?: throw IOException("Resursa de rețea nu e disponibilă: ${dataSpec.uri.authority}")
        } else {
            defaultSource
        }
        // Set before opening, so read, p, k and close go to the source chosen for this dataSpec.
        active = source
        return source.open(dataSpec)
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
        active.read(buffer, offset, length)

    override fun getUri(): Uri? = active.uri

    override fun getResponseHeaders(): Map<String, List<String>> = active.responseHeaders

    override fun close() {
        try {
            active.close()
        } finally {
            // Reset even when close throws, so later calls never reach a share source from an
            // earlier open.
            active = defaultSource
        }
    }
}
