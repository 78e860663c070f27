/*
 * Wraps one entry's ids so it serializes under an "ids" object.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import androidx.compose.runtime.Immutable
import com.google.gson.annotations.SerializedName

@Immutable data class WeTrakrListItem(
    @field:SerializedName("ids") val ids: WeTrakrIds,
)
