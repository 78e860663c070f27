/*
 * Request body for a chat completion call, written by Gson under the annotated snake_case keys.
 * Unless given, max_tokens is 3072 and response_format is a default ResponseFormat.
 */
package com.talvinex.hegemonlauncher.service.ai

import com.google.gson.annotations.SerializedName

data class ChatCompletionRequest(
    @SerializedName("model")
    private val model: String,
    @SerializedName("messages")
    private val messages: List<WireMessage>,
    @SerializedName("temperature")
    private val temperature: Double,
    @SerializedName("max_tokens")
    private val maxTokens: Int = 3072,
    @SerializedName("response_format")
    private val responseFormat: ResponseFormat? = ResponseFormat()
)
