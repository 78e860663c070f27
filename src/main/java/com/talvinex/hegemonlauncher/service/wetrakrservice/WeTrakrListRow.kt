/*
 * Models one row of a list's contents, with its type, ids, parent show ids, rank and pinned flag.
 * Every field is nullable, so a partial JSON row still deserializes.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import androidx.compose.runtime.Immutable
import com.google.gson.annotations.SerializedName

@Immutable data class WeTrakrListRow(
    @field:SerializedName("type")
    var type: String? = null,
    @field:SerializedName("id")
    var id: Long? = null,
    @field:SerializedName("ids")
    var ids: WeTrakrIds? = null,
    @field:SerializedName("show_ids")
    var showIds: WeTrakrIds? = null,
    @field:SerializedName("list_item_rank")
    var rank: Int? = null,
    @field:SerializedName("list_item_pinned")
    var pinned: Boolean? = null,
) {
    /**
     * Names every property in constructor order.
     */
    override fun toString(): String =
        "WeTrakrListRow(type=$type, id=$id, ids=$ids, showIds=$showIds, rank=$rank, pinned=$pinned)"
}
