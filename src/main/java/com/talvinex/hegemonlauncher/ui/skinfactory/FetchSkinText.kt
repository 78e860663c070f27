/*
 * Turns the entered address into either skin text or a failure reason, never both. The address is
 * trimmed and parsed, and non-HTTPS schemes are refused before any connection opens. The body is
 * read only on HTTP 200 with a declared length within 256 KiB.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.MutableState
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

/**
 * Pobiera podany adres i zwraca **treść skórki** albo **powód awarii**.
 *
 * Tylko HTTPS, ograniczony rozmiar odpowiedzi i krótki timeout.
 */
internal fun fetchSkinText(url: MutableState<String>): Pair<String?, SkinTransfer.Reason?> {
    val raw = url.value.trim()
    val parsed = try {
        URL(raw)
    } catch (e: MalformedURLException) {
        return null to SkinTransfer.Reason.DOWNLOAD_FAILED
    }
    if (!parsed.protocol.equals("https", ignoreCase = true))
        return null to SkinTransfer.Reason.NOT_HTTPS
    return try {
        val conn = (parsed.openConnection() as HttpURLConnection).apply {
            connectTimeout = 10_000
            readTimeout = 10_000
            instanceFollowRedirects = true
            setRequestProperty("Accept", "application/json,text/plain;q=0.8")
        }
        try {
            when {
                conn.responseCode != HttpURLConnection.HTTP_OK ->
                    null to SkinTransfer.Reason.DOWNLOAD_FAILED
                // contentLengthLong is -1 when the server sends no length, so those responses pass
                // this check.
                conn.contentLengthLong > 256 * 1024 ->
                    null to SkinTransfer.Reason.TOO_LARGE
                else -> SkinTransfer.readLimitedText(conn.inputStream) to null
            }
        } finally {
            conn.disconnect()
        }
    } catch (e: IOException) {
        // Timeouts, connection failures and read errors all end up as DOWNLOAD_FAILED.
        null to SkinTransfer.Reason.DOWNLOAD_FAILED
    }
}
