/*
 * Reply to a device-code request: the user enters userCode at verificationUrl, and deviceCode goes
 * into a later DeviceTokenRequest.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class DeviceCodeResponse(
    @SerializedName("device_code") var deviceCode: String,
    @SerializedName("user_code") var userCode: String,
    @SerializedName("verification_url") var verificationUrl: String,
    @SerializedName("expires_in") var expiresIn: Int,
    @SerializedName("interval") var interval: Int
)
