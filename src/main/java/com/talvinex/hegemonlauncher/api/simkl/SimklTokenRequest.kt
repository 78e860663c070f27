/*
 * Request body with the client credentials; Gson writes the private fields under the client_id and
 * client_secret keys.
 */
package com.talvinex.hegemonlauncher.api.simkl

import com.google.gson.annotations.SerializedName

data class SimklTokenRequest(
    @SerializedName("client_id")
    private val clientId: String,
    @SerializedName("client_secret")
    private val clientSecret: String
)
