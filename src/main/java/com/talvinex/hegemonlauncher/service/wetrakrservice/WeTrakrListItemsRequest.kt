package com.talvinex.hegemonlauncher.service.wetrakrservice

import json.JsonName

// Request body carrying the movie and show items of a list
data class WeTrakrListItemsRequest(
    @field:JsonName("movies") val movies: List<WeTrakrListItem>? = null,
    @field:JsonName("shows") val shows: List<WeTrakrListItem>? = null,
)
