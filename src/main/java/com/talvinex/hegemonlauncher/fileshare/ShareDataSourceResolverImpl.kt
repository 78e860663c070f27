/*
 * Turns an hgshare URI into a protocol-specific DataSource, or returns null when it cannot. The
 * URI authority selects a provider from the registry, and the first path segment is decoded into
 * the file path on the share. The provider's concrete type then decides which DataSource class
 * reads that path. A null result makes ShareRoutingDataSource throw an IOException.
 */
package com.talvinex.hegemonlauncher.fileshare

import android.net.Uri
import android.util.Base64
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.fileshare.dlna.DlnaDataSource
import com.talvinex.hegemonlauncher.fileshare.dlna.DlnaProvider
import com.talvinex.hegemonlauncher.fileshare.local.LocalDataSource
import com.talvinex.hegemonlauncher.fileshare.local.LocalProvider
import com.talvinex.hegemonlauncher.fileshare.smb.SmbDataSource
import com.talvinex.hegemonlauncher.fileshare.smb.SmbProvider
import com.talvinex.hegemonlauncher.fileshare.webdav.WebDavDataSource
import com.talvinex.hegemonlauncher.fileshare.webdav.WebDavProvider
import kotlinx.coroutines.runBlocking
import androidx.media3.datasource.DataSource

/**
 * Implementarea app-ului a [ShareDataSourceResolver]: descompune URI-ul
 * `hgshare://{serverUid}/{fileId}/...`, ia provider-ul din [ShareRegistry] și
 * returnează DataSource-ul protocolului corect. Apelat de [ShareRoutingDataSource]
 * la deschiderea unui URI.
 */
class ShareDataSourceResolverImpl(
    private val application: HegemonApplication,
    private val registry: ShareRegistry,
) : ShareDataSourceResolver {

    override fun resolve(uri: Uri): DataSource? {
        if (uri.scheme != ShareDataSources.SCHEME) return null
        // An empty or missing authority has no server to look up, so it returns null.
        val host = uri.authority?.takeIf { it.isNotEmpty() } ?: return null
        // Only the first segment is read, so the trailing fileName segment added by buildUri does
        // not affect which file opens.
        val encoded = uri.pathSegments.firstOrNull()?.takeIf { it.isNotEmpty() } ?: return null
        val filePath = try {
            // These flags match ShareDataSources.encodePath, so an unpadded, URL-safe segment
            // decodes back to the exact UTF-8 path.
            Base64.decode(encoded, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
                .toString(Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            // Malformed Base64 is treated like any other unusable URI rather than being rethrown.
            return null
        }
        // The suspending registry lookup blocks the calling thread until it completes; an unknown
        // host gives null.
        val provider = runBlocking { registry.provider(host) } ?: return null
        // Only the SMB source also receives the original URI, and any other provider type yields
        // null.
        return when (provider) {
            is DlnaProvider -> DlnaDataSource(provider, filePath)
            is WebDavProvider -> WebDavDataSource(provider, filePath)
            is LocalProvider ->
                LocalDataSource(application.applicationContext, provider, filePath)
            is SmbProvider -> SmbDataSource(provider, filePath, uri)
            else -> null
        }
    }
}
