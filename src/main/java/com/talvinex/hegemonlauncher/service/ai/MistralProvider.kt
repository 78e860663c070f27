/*
 * Sends a chat conversation to Mistral's chat-completions endpoint and returns the first choice's
 * text. chat checks isAvailable, maps each ChatMessage to a WireMessage using the role's wire
 * name, and posts it with a Bearer header through a lazily built Retrofit client on the IO
 * dispatcher. A blank reply or any exception is logged and gives null.
 */
package com.talvinex.hegemonlauncher.service.ai

import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Second provider in the failover list: an OpenAI-style chat completion
 * (ChatCompletionRequest / ChatCompletionResponse). Every failure returns null.
 */
class MistralProvider : AiProvider {

    interface MistralApi {
        @POST("v1/chat/completions")
        suspend fun chatCompletion(
            @Header("Authorization") authorization: String,
            @Body request: ChatCompletionRequest
        ): ChatCompletionResponse
    }

    private val tag: String = "MistralProvider"

    private val model: String = "mistral-small-latest"

    /** No key is configured in this build. */
    private val apiKey: String = ""

    /**
     * Built once on first use, sharing HttpClientProvider's HTTP client and AiJson's Gson
     * settings.
     */
    private val api: MistralApi by lazy {
        Retrofit.Builder()
            .baseUrl("https://api.mistral.ai/")
            .client(HttpClientProvider.client)
            .addConverterFactory(GsonConverterFactory.create(AiJson.gson))
            .build()
            .create(MistralApi::class.java)
    }

    /**
     * A key made only of whitespace counts as missing.
     */
    override val isAvailable: Boolean
        get() = apiKey.isNotBlank()

    override suspend fun chat(messages: List<ChatMessage>, temperature: Double): String? = withContext(AppDispatchers.IO) {
        if (!isAvailable) {
            AppLogger.w(tag, "Mistral API key is not configured")
            return@withContext null
        }
        try {
            val request = ChatCompletionRequest(
                model = model,
                messages = messages.map { WireMessage(it.role.wire, it.content) },
                temperature = temperature
            )
            // Missing choices, message or content at any level gives null here instead of an
            // exception.
            val text = api.chatCompletion("Bearer $apiKey", request).choices?.firstOrNull()?.message?.content
            if (text.isNullOrBlank()) {
                AppLogger.w(tag, "Mistral returned empty text")
                null
            } else {
                text
            }
        } catch (e: Exception) {
            AppLogger.e(tag, "Mistral API request failed: ${e.message}")
            null
        }
    }
}
