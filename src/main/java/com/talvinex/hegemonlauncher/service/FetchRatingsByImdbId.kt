/*
 * Fetches a title's OMDb record by IMDb ID with the short plot and converts it with toMovieRatings
 * into a list of MovieRating. Every failure yields an empty list rather than null, so callers can
 * iterate the result directly. This lookup reports problems more widely than the title lookup: a
 * missing key, an HTTP failure, a non-timeout exception and also an OMDb "False" reply are each
 * sent to ServiceErrorNotifier. Cancellation is logged and rethrown.
 */
package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.model.MovieRating
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.ServiceErrorNotifier
import kotlinx.coroutines.CancellationException

// Fetches ratings by IMDb ID; returns an empty list on any failure
suspend fun OMDbService.getRatingsByImdbId(imdbId: String?): List<MovieRating> {
    try {
        val apiKey = resolveApiKey()

        // With no usable key the lookup stops before any request, reports NO_API_KEY and returns
        // an empty list.
        if (apiKey.isNullOrEmpty()) {
            AppLogger.service(logTag, "OMDb API key not found, cannot fetch ratings")
            ServiceErrorNotifier.report(
                context,
                "OMDb", "NO_API_KEY", "Configurați cheia OMDb în Setări.",
            )
            return emptyList()
        }

        // A null imdbId is passed through unchanged. Any resulting error surfaces through the
        // response or exception branches below.
        val response = omdbApi.getById(
            apiKey = apiKey,
            imdbId = imdbId,
            plot = OMDbService.Companion.PlotType.SHORT.value,
        )

        val omdbResponse = response.body()
        if (response.isSuccessful && omdbResponse != null) {
            if (omdbResponse.response == "True") {
                // The list size depends entirely on toMovieRatings. An empty list here still
                // counts as success and is not reported.
                val ratings = toMovieRatings(omdbResponse)

                AppLogger.service(
                    logTag,
                    "IMDb ratings fetched successfully: ${ratings.size} entries",
                )
                return ratings
            } else {
                AppLogger.service(
                    logTag,
                    "OMDb API error for $imdbId: ${omdbResponse.error}",
                )
                // When OMDb gives no error text, a generic fallback message is used so the report
                // always carries a message.
                ServiceErrorNotifier.report(
                    context,
                    "OMDb", "API_ERROR", omdbResponse.error ?: "Eroare necunoscută",
                )
                return emptyList()
            }
        } else {
            val httpCode = response.code()
            val rawError = response.errorBody()?.string() ?: "Fără detalii"
            AppLogger.service(
                logTag,
                "OMDb request failed HTTP $httpCode: $rawError",
            )

            // Status 401 or 403 becomes AUTH_INVALID_KEY, which points to a deeper settings path
            // than the title lookup uses. Status 429, for example, becomes "HTTP_429" with the raw
            // body.
            val (errCode, errMsg) = if (httpCode == 401 || httpCode == 403) {
                "AUTH_INVALID_KEY" to "Cheie OMDb invalidă sau lipsă. Verificați Setări > Conturi > OMDb."
            } else {
                "HTTP_$httpCode" to rawError
            }

            ServiceErrorNotifier.report(
                context, "OMDb", errCode, errMsg,
                httpStatus = httpCode,
            )
            return emptyList()
        }
    } catch (e: CancellationException) {
        AppLogger.service(logTag, "OMDb ratings fetch cancelled")
        throw e
    } catch (e: Exception) {
        AppLogger.service(
            logTag,
            "Exception fetching OMDb ratings: ${e.message}",
        )
        // Timeouts are logged but not reported, and still return an empty list.
        if (!isTimeoutError(e)) {
            ServiceErrorNotifier.report(context, "OMDb", "EXCEPTION", e.message)
        }
        return emptyList()
    }
}
