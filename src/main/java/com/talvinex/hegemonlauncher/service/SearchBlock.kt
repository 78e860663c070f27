/*
 * Runs one page of an OMDb search and returns the parsed response, or null when the key is
 * missing, the HTTP call fails or the body's response field is not "True". The page number, the
 * content type value, the optional year and the search term, which may be null, are passed to the
 * API unchanged.
 */
package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Runs an OMDb search for one page of results; returns null on any failure.
 */
internal class SearchBlock(
    private val page: Int,
    private val type: OMDbService.Companion.ContentType,
    private val service: OMDbService,
    private val searchTerm: String?,
    private val year: String?,
) {
    suspend operator fun invoke(): OMDbService.OMDbSearchResponse? {
        return try {
            val key = service.resolveApiKey()
            if (key.isNullOrEmpty()) {
                AppLogger.w(service.tag, "search: missing OMDb API key")
                return null
            }

            // The response type is always the JSON value, which the parsed OMDbSearchResponse
            // relies on.
            val response = service.omdbApi.search(
                apiKey = key,
                query = searchTerm,
                type = this.type.value,
                year = year,
                page = page,
                responseType = OMDbService.Companion.ResponseType.JSON.value
            )

            if (!response.isSuccessful || response.body() == null) {
                val errorBody = response.errorBody()?.string()
                AppLogger.w(service.tag, "search: HTTP error: $errorBody")
                return null
            }

            val data = response.body()!!
            if (data.response != "True") {
                AppLogger.w(service.tag, "search: API returned False")
                return null
            }

            // The log names the term and the page but not how many results came back.
            AppLogger.i(service.tag, "search: '$searchTerm' returned results (page: $page)")
            data
        } catch (e: Exception) {
            AppLogger.e(service.tag, "search error: ${e.message}")
            null
        }
    }
}
