package com.talvinex.hegemonlauncher.wallpaper.deviantart

/** A DeviantArt access token with its lifetime in seconds. */
data class DaToken(val accessToken: String, val expiresInSeconds: Long)
