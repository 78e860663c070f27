/*
 * User name and display name from a reply. Both stay null when missing.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.google.gson.annotations.SerializedName

data class WeTrakrUserInfo(
    @SerializedName("username") var username: String? = null,
    @SerializedName("display_name") var displayName: String? = null,
)
