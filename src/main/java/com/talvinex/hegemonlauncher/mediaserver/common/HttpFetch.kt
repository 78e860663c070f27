package com.talvinex.hegemonlauncher.mediaserver.common

import com.talvinex.hegemonlauncher.mediaserver.FailReason
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * Executes [request] on [client] and maps the outcome onto [Net]. A 401/403 is
 * classified as [FailReason.BAD_CREDENTIALS]; other non-2xx → [FailReason.HTTP_ERROR];
 * network exceptions → the fail-reason taxonomy via MediaServerHttp.toFailure.
 */
internal suspend fun fetchText(client: OkHttpClient, request: Request): Net<String> = try {
    client.newCall(request).await().use { resp ->
        when {
            resp.code == 401 || resp.code == 403 -> Net.Err(FailReason.BAD_CREDENTIALS, null)
            !resp.isSuccessful -> Net.Err(FailReason.HTTP_ERROR, "HTTP ${resp.code}")
            else -> Net.Ok(resp.body?.string().orEmpty())
        }
    }
} catch (e: IOException) {
    MediaServerHttp.toFailure(e)
}
