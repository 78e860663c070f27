package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.google.gson.annotations.SerializedName

/** Body of oauth/device/token: the device code from oauth/device/code and the app's client id. */
data class DeviceTokenRequest(
    @SerializedName("code") val deviceCode: String,
    @SerializedName("client_id") val clientId: String
)

/** Body of oauth/token/refresh. */
data class RefreshTokenRequest(
    @SerializedName("refresh_token") val refreshToken: String
)

/** Body of oauth/logout: the refresh token whose session ends. */
data class LogoutRequest(
    @SerializedName("refresh_token") val refreshToken: String
)

data class LogoutResponse(
    @SerializedName("success") val success: Boolean? = null
)

/** account/settings: the label shown in settings comes from user name, username, then account id. */
data class WeTrakrAccountSettings(
    @SerializedName("user") val user: User? = null,
    @SerializedName("account_id") val accountId: Long? = null
) {
    data class User(
        @SerializedName("name") val name: String? = null,
        @SerializedName("username") val username: String? = null
    )
}

/** Body of scrobble/start, pause and stop. */
data class WeTrakrScrobbleRequest(
    @SerializedName("media") val media: WeTrakrMedia? = null,
    @SerializedName("episode") val episode: WeTrakrScrobbleEpisodePayload? = null,
    @SerializedName("progress") val progress: Double = 0.0
)

data class WeTrakrScrobbleResponse(
    @SerializedName("action") val action: String? = null,
    @SerializedName("progress") val progress: Double? = null
)
