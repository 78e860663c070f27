package com.talvinex.hegemonlauncher.service.wetrakrservice

import androidx.compose.runtime.Immutable
import com.google.gson.annotations.SerializedName

// Request body for creating a list; a new list starts private.
@Immutable data class WeTrakrListCreateRequest(
    @field:SerializedName("name") val name: String,
    @field:SerializedName("privacy") val privacy: String? = "private",
)
