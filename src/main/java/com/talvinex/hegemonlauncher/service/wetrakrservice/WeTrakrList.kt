package com.talvinex.hegemonlauncher.service.wetrakrservice

import androidx.compose.runtime.Immutable
import json.JsonName

/**
 * Default id 0 counts as unset wherever link lookups require ids above zero.
 */
@Immutable
data class WeTrakrList(
    @field:JsonName("id")
    var id: Long = 0,
    @field:JsonName("name")
    var name: String? = null,
    @field:JsonName("items_count")
    var itemsCount: Int? = null,
    @field:JsonName("owner")
    var owner: WeTrakrUserInfoWrapper? = null,
)
