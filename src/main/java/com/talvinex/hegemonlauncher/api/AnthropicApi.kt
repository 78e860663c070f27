/*
 * Retrofit interface for one POST to v1/messages; the key and version go as headers and the
 * request is serialized as the body.
 */
package com.talvinex.hegemonlauncher.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Anthropic Messages API (https://api.anthropic.com/).
 */
internal interface AnthropicApi {
    @POST("v1/messages")
    suspend fun createMessage(
        @Header("x-api-key") apiKey: String,
        @Header("anthropic-version") version: String,
        @Body request: AnthropicRequest
    ): AnthropicResponse
}
