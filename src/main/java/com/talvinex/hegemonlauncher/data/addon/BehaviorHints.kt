/*
 * Gson-mapped optional flags "adult" and "p2p", which are null when the JSON omits them.
 */
package com.talvinex.hegemonlauncher.data.addon

import com.google.gson.annotations.SerializedName

data class BehaviorHints(
    @SerializedName("adult") private val adult: Boolean? = null,
    @SerializedName("p2p") private val p2p: Boolean? = null
)
