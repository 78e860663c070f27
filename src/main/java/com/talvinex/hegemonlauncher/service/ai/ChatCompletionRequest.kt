package com.talvinex.hegemonlauncher.service.ai

import Q7.b_2

/**
 * max_tokens defaults to 3072; responseFormat defaults to ResponseFormat() unless null is passed.
 */
data class ChatCompletionRequest(
    @b_2("model")
    private val model: String,
    @b_2("messages")
    private val messages: List<WireMessage>,
    @b_2("temperature")
    private val temperature: Double,
    @b_2("max_tokens")
    private val maxTokens: Int = 3072,
    @b_2("response_format")
    private val responseFormat: ResponseFormat? = ResponseFormat()
)
