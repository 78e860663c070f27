/*
 * One season inside a history show entry, identified by its number, whose episodes may be left
 * out.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class SyncHistorySeason(
    @SerializedName("number") val number: Int,
    @SerializedName("episodes") val episodes: List<SyncHistoryEpisode>? = null,
)
