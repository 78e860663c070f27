/*
 * OAuth token request body that exchanges an authorization code, sent with the client credentials
 * and redirect URI.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class TokenRequest(
    @SerializedName("code") private val code: String,

    @SerializedName("client_id") private val clientId: String,

    @SerializedName("client_secret") private val clientSecret: String,

    @SerializedName("redirect_uri") private val redirectUri: String,

    @SerializedName("grant_type") private val grantType: String = "authorization_code",
)
