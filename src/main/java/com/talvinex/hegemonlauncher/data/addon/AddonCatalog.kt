/*
 * One catalog entry of an addon manifest, filled by Gson from the JSON keys id, type and name.
 */
package com.talvinex.hegemonlauncher.data.addon

import com.google.gson.annotations.SerializedName

data class AddonCatalog(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String,
    @SerializedName("name") val name: String
)
