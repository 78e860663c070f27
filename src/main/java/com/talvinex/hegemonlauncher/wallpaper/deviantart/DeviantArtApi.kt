package com.talvinex.hegemonlauncher.wallpaper.deviantart

import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * DeviantArt API v1 (OAuth2 client credentials): browse by tag or topic. Pages are parsed by
 * [DeviantArtParser]; null means the request failed.
 */
class DeviantArtApi(
    private val client: OkHttpClient,
    private val clientId: String,
    private val clientSecret: String,
) {
    @Volatile private var token: DaToken? = null
    @Volatile private var tokenExpiresAtMs = 0L

    fun hasCredentials(): Boolean =
        clientId.isNotBlank() && clientSecret.isNotBlank() && !clientId.startsWith("YOUR_")

    suspend fun browseTag(tag: String, offset: Int, limit: Int): DaPage? =
        browse("browse/tags", "tag", tag, offset, limit)

    suspend fun browseTopic(topic: String, offset: Int, limit: Int): DaPage? =
        browse("browse/topic", "topic", topic, offset, limit)

    private suspend fun browse(path: String, param: String, value: String, offset: Int, limit: Int): DaPage? =
        withContext(Dispatchers.IO) {
            val access = accessToken() ?: return@withContext null
            val url = "$API_URL$path".toHttpUrl().newBuilder()
                .addQueryParameter(param, value)
                .addQueryParameter("offset", offset.toString())
                .addQueryParameter("limit", limit.toString())
                .addQueryParameter("mature_content", "false")
                .build()
            val body = get(Request.Builder().url(url).header("Authorization", "Bearer $access").build())
                ?: return@withContext null
            DeviantArtParser.parsePage(body)
        }

    private fun accessToken(): String? {
        token?.let { if (System.currentTimeMillis() < tokenExpiresAtMs) return it.accessToken }
        if (!hasCredentials()) return null
        val form = FormBody.Builder()
            .add("grant_type", "client_credentials")
            .add("client_id", clientId)
            .add("client_secret", clientSecret)
            .build()
        val body = get(Request.Builder().url(TOKEN_URL).post(form).build()) ?: return null
        val json = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull() ?: return null
        val access = json.get("access_token")?.takeIf { it.isJsonPrimitive }?.asString ?: return null
        val expires = json.get("expires_in")?.takeIf { it.isJsonPrimitive }?.asLong ?: 3600L
        token = DaToken(access, expires)
        // Renewed a minute early.
        tokenExpiresAtMs = System.currentTimeMillis() + (expires - 60L).coerceAtLeast(0L) * 1000L
        return access
    }

    private fun get(request: Request): String? = try {
        client.newCall(request).execute().use { resp ->
            if (resp.code == 401) token = null
            if (resp.isSuccessful) resp.body?.string() else null
        }
    } catch (_: IOException) {
        null
    }

    companion object {
        const val TOKEN_URL = "https://www.deviantart.com/oauth2/token"
        const val API_URL = "https://www.deviantart.com/api/v1/oauth2/"
    }
}
