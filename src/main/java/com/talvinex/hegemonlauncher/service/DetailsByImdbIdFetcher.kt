/*
 * Fetches one OMDb record by IMDb ID and reports problems through ServiceErrorNotifier. fetch
 * resolves the API key and calls omdbApi.getById with the plot and content type values. It returns
 * the body only when OMDb marks it as a found result; every other path returns null.
 */
package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.ServiceErrorNotifier
import java.util.concurrent.CancellationException

/**
 * Fetches OMDb details by IMDb ID, reporting a missing key, HTTP errors and failures.
 */
internal class DetailsByImdbIdFetcher(
    private val service: OMDbService,
    private val imdbId: String,
    private val plotType: OMDbService.Companion.PlotType,
    private val type: OMDbService.Companion.ContentType
) {
    suspend fun fetch(): OMDbService.OMDbResponse? {
        return try {
            val apiKey = service.resolveApiKey()
            // Without a key no request is made, and the user is told to set one.
            if (apiKey.isNullOrEmpty()) {
                AppLogger.d(service.logTag, "OMDb API key missing")
                ServiceErrorNotifier.report(service.context, "OMDb", "NO_API_KEY",
                    "Configura\u021bi cheia OMDb \u00een Set\u0103ri.")
                return null
            }
            val response = service.omdbApi.getById(apiKey, imdbId, plot = plotType.value, type = type.value)
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // A successful HTTP reply can still carry a negative response flag; that case
                // returns null without a report.
                if (body.response == "True") {
                    AppLogger.d(service.logTag, "Fetched OMDb details: ${body.title} (Id: $imdbId)")
                    return body
                }
                AppLogger.d(service.logTag, "OMDb returned no result for $imdbId")
                return null
            }
            val code = response.code()
            val errorBody = response.errorBody()?.string() ?: "F\u0103r\u0103 detalii"
            AppLogger.e(service.logTag, "OMDb API error: $code - $errorBody")
            // 401 and 403 map to AUTH_INVALID_KEY; any other code becomes HTTP_ plus the code, so
            // 500 gives HTTP_500 with the error body as its message.
            val (errorCode, errorMessage) = when (code) {
                401, 403 -> "AUTH_INVALID_KEY" to "Cheie OMDb invalid\u0103 sau lips\u0103. Verifica\u021bi Set\u0103ri > OMDb."
                else -> "HTTP_$code" to errorBody
            }
            ServiceErrorNotifier.report(service.context, "OMDb", errorCode, errorMessage,
                httpStatus = code)
            null
        } catch (e: CancellationException) {
            AppLogger.e(service.logTag, "Fetch details cancelled")
            // Rethrown so that coroutine cancellation propagates instead of being reported as a
            // failure.
            throw e
        } catch (e: Exception) {
            AppLogger.e(service.logTag, "Fetch details failed: ${e.message}")
            // Timeouts are only logged; all other exceptions are also reported.
            if (!service.isTimeoutError(e)) {
                ServiceErrorNotifier.report(service.context, "OMDb", "EXCEPTION", e.message)
            }
            null
        }
    }
}
