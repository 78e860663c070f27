/*
 * Builds the body of a token refresh call from four caller-supplied strings plus a fixed grant
 * type. Gson's SerializedName binds each field to a snake_case JSON key. Equality, hashing and
 * text form are written by hand and cover all five fields.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

class RefreshTokenRequest(
    @SerializedName("refresh_token") private val refreshToken: String,
    @SerializedName("client_id") private val clientId: String,
    @SerializedName("client_secret") private val clientSecret: String,
    @SerializedName("redirect_uri") private val redirectUri: String,
) {
    /**
     * This is declared in the body rather than the constructor, so every instance carries this
     * value and callers cannot replace it.
     */
    @SerializedName("grant_type") private val grantType: String = "refresh_token"

    /**
     * Folds the fields in declaration order with multiplier 31, so swapping two field values
     * usually changes the hash.
     */
    override fun hashCode(): Int {
        var result = refreshToken.hashCode()
        result = result * 31 + clientId.hashCode()
        result = result * 31 + clientSecret.hashCode()
        result = result * 31 + redirectUri.hashCode()
        result = result * 31 + grantType.hashCode()
        return result
    }

    override fun toString(): String =
        "RefreshTokenRequest(refreshToken=$refreshToken, clientId=$clientId, clientSecret=$clientSecret, " +
            "redirectUri=$redirectUri, grantType=$grantType)"

    /**
     * Checks the same five fields that hashCode uses, so equal requests also hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RefreshTokenRequest) return false
        if (refreshToken != other.refreshToken) return false
        if (clientId != other.clientId) return false
        if (clientSecret != other.clientSecret) return false
        if (redirectUri != other.redirectUri) return false
        if (grantType != other.grantType) return false
        return true
    }
}
