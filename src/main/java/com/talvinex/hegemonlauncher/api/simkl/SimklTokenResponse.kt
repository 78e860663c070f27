/*
 * Reply fields for both the token step and the device-code step; each may be absent, and
 * token_type defaults to Bearer.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class SimklTokenResponse(
    val access_token: String? = null,
    val result: String? = null,
    val message: String? = null,
    val user_code: String? = null,
    val device_code: String? = null,
    val verification_url: String? = null,
    val expires_in: Int? = null,
    val token_type: String? = "Bearer"
)
