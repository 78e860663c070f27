/*
 * Fetches OMDb details for one title, optionally narrowed by year, with a chosen plot length and
 * content type. It returns the parsed response only when the HTTP call succeeds, the body parses
 * and its response field is "True". Every other path returns null. A missing key, an HTTP failure
 * or a non-timeout exception is also reported through ServiceErrorNotifier. A "False" answer from
 * OMDb is only logged. Coroutine cancellation is passed on rather than turned into null.
 */
package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.ServiceErrorNotifier
import kotlinx.coroutines.CancellationException

// Detail lookup by title
suspend fun OMDbService.getDetailsByTitle(
    title: String,
    year: String? = null,
    plotType: OMDbService.Companion.PlotType = OMDbService.Companion.PlotType.SHORT,
    type: OMDbService.Companion.ContentType
): OMDbService.OMDbResponse? {
    try {
        val apiKey = resolveApiKey()

        // A null or empty key stops here before any network call. The user gets a settings hint
        // instead of a failed request.
        if (apiKey.isNullOrEmpty()) {
            AppLogger.service(logTag, "OMDb API key not found, cannot fetch details")
            ServiceErrorNotifier.report(context, "OMDb", "NO_API_KEY", "Configurați cheia OMDb în Setări.")
            return null
        }

        val response = omdbApi.getByTitle(
            apiKey = apiKey,
            title = title,
            year = year,
            type = type.value,
            plot = plotType.value
        )

        val omdbResponse = response.body()
        // A successful status is not enough: the body can still be null, and that case falls to
        // the HTTP-failure branch.
        if (response.isSuccessful && omdbResponse != null) {
            // OMDb reports "not found" style errors inside a normal reply through this string
            // flag. Such replies are logged but not reported to the user.
            if (omdbResponse.response == "True") {
                AppLogger.service(
                    logTag,
                    "Details fetched successfully for: $title"
                )
                return omdbResponse
            } else {
                AppLogger.service(
                    logTag,
                    "OMDb API error for $title: ${omdbResponse.error}"
                )
                return null
            }
        } else {
            val httpCode = response.code()
            val rawError = response.errorBody()?.string() ?: "Fără detalii"
            AppLogger.service(
                logTag,
                "OMDb request failed HTTP $httpCode: $rawError"
            )

            // Status 401 or 403 maps to a fixed key-problem message. Any other code, for example
            // 500, becomes "HTTP_500" with the raw error body as the message.
            val (errCode, errMsg) = if (httpCode == 401 || httpCode == 403) {
                "AUTH_INVALID_KEY" to "Cheie OMDb invalidă sau lipsă. Verificați Setări > OMDb."
            } else {
                "HTTP_$httpCode" to rawError
            }

            ServiceErrorNotifier.report(
                context, "OMDb", errCode, errMsg,
                httpStatus = httpCode
            )
            return null
        }
    } catch (e: CancellationException) {
        AppLogger.service(logTag, "OMDb details fetch cancelled")
        throw e
    } catch (e: Exception) {
        AppLogger.service(logTag, "Exception fetching OMDb details: ${e.message}")
        // Timeouts end as null with only a log line, so slow networks do not raise user-facing
        // errors.
        if (!isTimeoutError(e)) {
            ServiceErrorNotifier.report(context, "OMDb", "EXCEPTION", e.message)
        }
        return null
    }
}
