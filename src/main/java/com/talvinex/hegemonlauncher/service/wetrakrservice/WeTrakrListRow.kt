package com.talvinex.hegemonlauncher.service.wetrakrservice

import androidx.compose.runtime.Immutable
import json.JsonName

/**
 * All fields are optional; callers must null-check ids and showIds before use.
 */
@Immutable data class WeTrakrListRow(
    @field:JsonName("type")
    var type: String? = null,
    @field:JsonName("id")
    var id: Long? = null,
    @field:JsonName("ids")
    var ids: WeTrakrIds? = null,
    @field:JsonName("show_ids")
    var showIds: WeTrakrIds? = null,
    @field:JsonName("list_item_rank")
    var rank: Int? = null,
    @field:JsonName("list_item_pinned")
    var pinned: Boolean? = null,
) {
    /**
     * Same format as the generated toString.
     */
    override fun toString(): String =
        "WeTrakrListRow(type=$type, id=$id, ids=$ids, showIds=$showIds, rank=$rank, pinned=$pinned)"
}
