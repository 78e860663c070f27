package com.talvinex.hegemonlauncher.service.wetrakrservice

import androidx.compose.runtime.Immutable
import json.JsonName

// Request body for creating a list; a new list starts private.
@Immutable data class WeTrakrListCreateRequest(
    @field:JsonName("name") val name: String,
    @field:JsonName("privacy") val privacy: String? = "private",
)
