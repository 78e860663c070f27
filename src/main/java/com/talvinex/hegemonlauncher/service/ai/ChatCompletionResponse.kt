/*
 * Top-level chat completion reply that Gson fills with its list of choices.
 */
package com.talvinex.hegemonlauncher.service.ai

import com.google.gson.annotations.SerializedName

data class ChatCompletionResponse(
    @SerializedName("choices")
    var choices: List<ChatChoice>? = null
)
