/*
 * Holds the JSON body of an OAuth token reply; Gson maps each snake_case key, such as
 * access_token, to its camelCase property.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class TokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("token_type") val tokenType: String,
    @SerializedName("expires_in") val expiresIn: Int,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("scope") val scope: String,
    @SerializedName("created_at") val createdAt: Long,
)
