package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.google.gson.annotations.SerializedName

// Request body carrying the movie and show items of a list
data class WeTrakrListItemsRequest(
    @field:SerializedName("movies") val movies: List<WeTrakrListItem>? = null,
    @field:SerializedName("shows") val shows: List<WeTrakrListItem>? = null,
)
