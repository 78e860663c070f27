/*
 * Parses a history sync reply into added and deleted counts plus unmatched entries, and keys
 * missing from the JSON stay null.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class SyncHistoryResponse(
    @SerializedName("added") val added: SyncHistoryCount? = null,
    @SerializedName("deleted") val deleted: SyncHistoryCount? = null,
    @SerializedName("not_found") val notFound: SyncHistoryNotFound? = null
)
