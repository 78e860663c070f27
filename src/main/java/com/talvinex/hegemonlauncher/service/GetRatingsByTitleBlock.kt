/*
 * Turns a title lookup into a list of ratings, and every failure becomes an empty list, so callers
 * see no exception except cancellation. The key comes from the service's resolveApiKey, the
 * request goes through its omdbApi, and a successful body is converted by toMovieRatings. A
 * missing key, an HTTP failure, an API-level false response and a thrown error each log, then
 * report through ServiceErrorNotifier under their own code, before returning empty.
 */
package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.model.MovieRating
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.ServiceErrorNotifier
import kotlinx.coroutines.CancellationException

/**
 * Fetches the ratings of a title from OMDb; failures are reported through [ServiceErrorNotifier].
 */
internal class GetRatingsByTitleBlock(
    private val title: String,
    private val year: String?,
    private val type: OMDbService.Companion.ContentType,
    private val service: OMDbService,
) {
    suspend operator fun invoke(): List<MovieRating> {
        try {
            val key = service.resolveApiKey()
            // A null or empty key stops before any network call, so no request is sent without a
            // key, and the user is told to set one.
            if (key.isNullOrEmpty()) {
                AppLogger.w(service.tag, "Missing OMDb API key")
                ServiceErrorNotifier.report(
                    service.context,
                    "OMDb",
                    "NO_API_KEY",
                    "Configurați cheia OMDb în Setări.",
                )
                return emptyList()
            }

            val response = service.omdbApi.getByTitle(key, title, year, type = type.value)

            // A successful status with no body is handled like an HTTP error; the report code
            // embeds the status, e.g. a 401 gives "HTTP_401" with httpStatus 401.
            if (!response.isSuccessful || response.body() == null) {
                val code = response.code()
                // The error body is read once here; when there is none, a fixed placeholder text
                // is logged and reported instead.
                val body = response.errorBody()?.string() ?: "Fără detalii"
                AppLogger.w(service.tag, "OMDb HTTP error $code: $body")
                ServiceErrorNotifier.report(
                    service.context,
                    "OMDb",
                    "HTTP_$code",
                    body,
                    httpStatus = code,
                )
                return emptyList()
            }

            // The non-null assertion holds because the check above already returned on a null
            // body.
            val data = response.body()!!
            // OMDb signals success in the body's response field as the string "True"; any other
            // value, null included, counts as failure and reports the body's error text or a fixed
            // fallback.
            if (data.response != "True") {
                AppLogger.w(service.tag, "OMDb API returned False")
                ServiceErrorNotifier.report(
                    service.context,
                    "OMDb",
                    "API_ERROR",
                    data.error ?: "Eroare necunoscută",
                )
                return emptyList()
            }

            val ratings = service.toMovieRatings(data)
            AppLogger.i(service.tag, "OMDb returned ${ratings.size} ratings")
            return ratings
        } catch (e: CancellationException) {
            AppLogger.w(service.tag, "OMDb getRatingsByTitle cancelled")
            throw e
        } catch (e: Exception) {
            AppLogger.e(service.tag, "OMDb getRatingsByTitle error: ${e.message}")
            // Timeouts are only logged, not reported to the user
            if (!service.isTimeoutError(e)) {
                ServiceErrorNotifier.report(
                    service.context,
                    "OMDb",
                    "EXCEPTION",
                    e.message,
                )
            }
            return emptyList()
        }
    }
}
