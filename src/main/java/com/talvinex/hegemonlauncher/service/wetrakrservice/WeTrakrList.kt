/*
 * Describes a remote list by id, name, item count and owner. The id falls back to 0 when the JSON
 * omits it.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import androidx.compose.runtime.Immutable
import com.google.gson.annotations.SerializedName

@Immutable
data class WeTrakrList(
    @field:SerializedName("id")
    var id: Long = 0,
    @field:SerializedName("name")
    var name: String? = null,
    @field:SerializedName("items_count")
    var itemsCount: Int? = null,
    @field:SerializedName("owner")
    var owner: WeTrakrUserInfoWrapper? = null,
)
