/*
 * Show entry for a history sync, keyed by TraktIds, with an optional watched time and optional
 * seasons.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class SyncHistoryShow(
    @SerializedName("watched_at") private val watchedAt: String? = null,

    @SerializedName("ids") val ids: TraktIds,

    @SerializedName("seasons") val seasons: List<SyncHistorySeason>? = null,
)
