package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.common.Net

/**
 * Resolve the stream URL for the version the player URL points at: look the item up again, pick the
 * version whose key matches the URL's media source id (else the first version), and return its
 * stream URL. Null when the lookup fails or the item has no versions.
 */
internal suspend fun MediaServerSource.altUrlLookup(itemId: String, url: String): String? {
    // Failed lookups and invisible items both return null.
    val remote = (getItem(itemId) as? Net.Ok<RemoteMatch?>)?.value ?: return null
    val currentMsId = StreamItemMapper.parseMediaSourceId(url)
    val versions = remote.versions
    // No matching key falls back to the first version; only an empty list returns null.
    val current = versions.firstOrNull { it.key == currentMsId } ?: versions.firstOrNull() ?: return null
    return resolveStreamUrls(remote, current).direct
}
