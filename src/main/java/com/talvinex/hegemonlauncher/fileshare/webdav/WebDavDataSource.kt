package com.talvinex.hegemonlauncher.fileshare.webdav

import android.net.Uri

import i6.D_2

import x2.h
import x2.j
import x2.l_2
import x2.w_2

class WebDavDataSource(
    private val provider: WebDavProvider,
    private val path: String,
) : h {
    private val http = l_2(8000, 8000, true, D_2(1).apply {
        // When provider.auth is null, no header is set; otherwise its value is sent verbatim as
        // Authorization.
        provider.auth?.let {
            val headers = mapOf("Authorization" to it)
            // Replace the default request properties with the auth header.
            synchronized(this) {
                c = null
                b.clear()
                b.putAll(headers)
            }
        }
    })
    /**
     * Every E call rebuilds the URL from provider and path.
     */
    override fun E(dataSpec: j) = http.E(dataSpec.a().apply { b = Uri.parse(provider.buildUrl(path).i) }.b())
    override fun read(buffer: ByteArray, offset: Int, length: Int) = http.read(buffer, offset, length)
    override fun p() = http.p()
    override fun k() = http.k()
    override fun z(transferListener: w_2) = http.z(transferListener)
    override fun close() = http.close()
}
