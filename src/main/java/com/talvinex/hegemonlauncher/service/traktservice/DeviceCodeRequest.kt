/*
 * Request body that starts a device-code sign-in, sending the client id and the requested scopes.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class DeviceCodeRequest(
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("scope")
    val scope: String = "checkin scrobble user history recommendations"
)
