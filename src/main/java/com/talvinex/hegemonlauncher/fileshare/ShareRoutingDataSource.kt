package com.talvinex.hegemonlauncher.fileshare

import android.net.Uri

import java.io.IOException

import x2.h
import x2.j
import x2.w_2

/**
 * DataSource care delega către resolver-ul de conexiuni: URI-urile `hgshare://` sunt
 * rezolvate la DataSource-ul protocolului conexiunii corespunzătoare; orice alt URI e
 * servit de DataSource-ul standard dat (cu listener-ele adăugate pe el, ca și player-ul
 * să vadă transferul).
 */
internal class ShareRoutingDataSource(private val defaultSource: h) : h {

    /**
     * Kept so each share source resolved in E can be given the same listeners. The default source
     * already got them once in z.
     */
    private val listeners = mutableListOf<w_2>()
    private var active: h = defaultSource

    override fun z(transferListener: w_2) {
        listeners.add(transferListener)
        defaultSource.z(transferListener)
    }

    override fun E(dataSpec: j): Long {
        val source = if (dataSpec.a.scheme == ShareDataSources.SCHEME) {
            val resolver = ShareDataSources.resolver
                ?: throw IOException("Resursa de rețea nu e disponibilă: ${dataSpec.a.authority}")
            resolver.resolve(dataSpec.a)?.also { s ->
                listeners.forEach { s.z(it) }
            } ?: throw IOException("Resursa de rețea nu e disponibilă: ${dataSpec.a.authority}")
        } else {
            defaultSource
        }
        // Set before opening, so read, p, k and close go to the source chosen for this dataSpec.
        active = source
        return source.E(dataSpec)
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
        active.read(buffer, offset, length)

    override fun p(): Uri? = active.p()

    override fun k(): Map<String, List<String>> = active.k()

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
