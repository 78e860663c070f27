package com.talvinex.hegemonlauncher.service.ai

import Q7.b_2

/**
 * finish_reason is parsed but private, so nothing outside reads it.
 */
data class ChatChoice(
    @b_2("message")
    var message: WireMessage? = null,
    @b_2("finish_reason")
    private var finishReason: String? = null
)
