package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.common.Net

/** Item-lookup diagnostic: does this authenticated user see [itemId] with playable versions? */
internal suspend fun MediaServerSource.itemLookup(itemId: String): String =
    when (val r = getItem(itemId)) {
        is Net.Ok ->
            if (r.value != null) {
                "found (id=$itemId, ${r.value!!.versions.size} playable version(s))"
            } else {
                "NOT visible to this user (id=$itemId): missing, no library access, or no playable files"
            }
        is Net.Err -> "lookup failed: ${r.reason}" + (r.detail?.let { " ($it)" } ?: "")
    }
