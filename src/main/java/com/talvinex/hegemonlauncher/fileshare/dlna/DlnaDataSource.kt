/*
 * Streams a DLNA file to a media player by wrapping an HTTP data source. It looks up the file's
 * URL through the provider at open time. It then hands reading, closing, the URI, headers and
 * transfer listeners to that HTTP source. The provider call happens inside open, so it runs on
 * whatever thread opens the source.
 */
package com.talvinex.hegemonlauncher.fileshare.dlna

import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.TransferListener
import kotlinx.coroutines.runBlocking
import java.io.IOException

class DlnaDataSource(private val provider: DlnaProvider, private val path: String) : DataSource {
  /**
   * Connect and read timeouts are 8 seconds, and redirects may switch between http and https.
   */
  private val http: DefaultHttpDataSource = DefaultHttpDataSource.Factory().setConnectTimeoutMs(8000).setReadTimeoutMs(8000).setAllowCrossProtocolRedirects(true).createDataSource()
  override fun open(dataSpec: DataSpec): Long {
    // Resolves the current stream URL for the path before opening it over HTTP.
    val url = runBlocking<String?> { provider.resolveUrl(path) }
    // A path the provider can no longer resolve fails the open with an IOException, which the
    // player then receives.
    if (url == null) throw IOException("Fișierul DLNA nu mai e disponibil")
    // Only the URI is replaced, so position, length and other DataSpec fields carry over to the
    // HTTP request.
    val builder = dataSpec.buildUpon().setUri(Uri.parse(url))
    return http.open(builder.build())
  }

  override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
    return http.read(buffer, offset, readLength)
  }

  override fun close() {
    http.close()
  }

  override fun getUri(): Uri? {
    return http.uri
  }

  override fun getResponseHeaders(): Map<String, List<String>> {
    return http.responseHeaders
  }

  override fun addTransferListener(transferListener: TransferListener) {
    http.addTransferListener(transferListener)
  }
}
