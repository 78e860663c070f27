/*
 * Streams a WebDAV file for media3 by wrapping one default HTTP data source, replacing the
 * requested URI with the provider's URL for the path and delegating the rest.
 */
package com.talvinex.hegemonlauncher.fileshare.webdav

import android.net.Uri

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.TransferListener

class WebDavDataSource(
    private val provider: WebDavProvider,
    private val path: String,
) : DataSource {
    /**
     * Built once per instance, with 8000 ms timeouts; redirects may switch between http and https.
     */
    private val http = DefaultHttpDataSource.Factory()
        .setConnectTimeoutMs(8000)
        .setReadTimeoutMs(8000)
        .setAllowCrossProtocolRedirects(true)
        .apply {
            // A non-null provider auth is sent as the Authorization header on each request.
            provider.auth?.let { setDefaultRequestProperties(mapOf("Authorization" to it)) }
        }
        .createDataSource()
    /**
     * Every open call rebuilds the URL from provider and path.
     */
    override fun open(dataSpec: DataSpec) = http.open(dataSpec.buildUpon().setUri(Uri.parse(provider.buildUrl(path).toString())).build())
    override fun read(buffer: ByteArray, offset: Int, length: Int) = http.read(buffer, offset, length)
    override fun getUri() = http.uri
    override fun getResponseHeaders() = http.responseHeaders
    override fun addTransferListener(transferListener: TransferListener) = http.addTransferListener(transferListener)
    override fun close() = http.close()
}
