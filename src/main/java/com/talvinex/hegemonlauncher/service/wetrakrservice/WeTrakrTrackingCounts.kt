/*
 * Holds the total from one counts object in a tracking reply.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.google.gson.annotations.SerializedName

/**
 * The total stays null when the reply has no total key.
 */
data class WeTrakrTrackingCounts(
    @SerializedName("total") var total: Int? = null,
)
