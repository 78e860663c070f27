package com.talvinex.hegemonlauncher.service.ai

import Q7.b_2

/**
 * Null when the field is missing; callers must handle null and empty.
 */
data class ChatCompletionResponse(
    @b_2("choices")
    var choices: List<ChatChoice>? = null
)
