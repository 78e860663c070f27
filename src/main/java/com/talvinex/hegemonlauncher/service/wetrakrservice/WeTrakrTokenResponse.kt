/*
 * Gson model of a token reply. Each property reads the snake_case JSON key named in its
 * annotation.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.google.gson.annotations.SerializedName

/**
 * Only tokenType is nullable and has a default.
 */
data class WeTrakrTokenResponse(
    @SerializedName("access_token") var accessToken: String,
    @SerializedName("token_type") var tokenType: String? = null,
    @SerializedName("expires_in") var expiresIn: Int,
    @SerializedName("refresh_token") var refreshToken: String,
)
