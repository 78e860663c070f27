/*
 * Reply to a tracking change, with added and removed counts. Either stays null when absent.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.google.gson.annotations.SerializedName

data class WeTrakrTrackingUpdateResult(
    @SerializedName("added") var added: WeTrakrTrackingCounts? = null,
    @SerializedName("removed") var removed: WeTrakrTrackingCounts? = null,
)
