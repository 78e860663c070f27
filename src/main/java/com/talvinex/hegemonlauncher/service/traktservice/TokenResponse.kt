package com.talvinex.hegemonlauncher.service.traktservice

import Q7.b

/**
 * Every field is non-null with no default, unlike the other models here.
 */
data class TokenResponse(
    @b("access_token") val accessToken: String,
    @b("token_type") val tokenType: String,
    @b("expires_in") val expiresIn: Int,
    @b("refresh_token") val refreshToken: String,
    @b("scope") val scope: String,
    @b("created_at") val createdAt: Long,
)
