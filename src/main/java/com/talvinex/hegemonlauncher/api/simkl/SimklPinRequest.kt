/*
 * Request body carrying the app's client id, sent as client_id.
 */
package com.talvinex.hegemonlauncher.api.simkl

import com.google.gson.annotations.SerializedName

data class SimklPinRequest(
    @SerializedName("client_id") val clientId: String
)
