/*
 * Body that exchanges a device code for a token; deviceCode is serialized under the key code, and
 * grantType defaults to device_code.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class DeviceTokenRequest(
    @SerializedName("code")
    val deviceCode: String,
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("client_secret")
    val clientSecret: String,
    @SerializedName("grant_type")
    val grantType: String = "device_code"
)
