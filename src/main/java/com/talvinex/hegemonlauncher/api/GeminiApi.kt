/*
 * Retrofit interface for one POST. The model fills the path segment and the key goes as a query
 * parameter, so model m calls v1beta/models/m:generateContent.
 */
package com.talvinex.hegemonlauncher.api

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Gemini generateContent (https://generativelanguage.googleapis.com/).
 */
interface GeminiApi {
    @POST("v1beta/models/{model}:generateContent")
    suspend fun generateContent(
        @Path("model") model: String,
        @Query("key") apiKey: String,
        @Body request: GeminiRequest
    ): GeminiResponse
}
