/*
 * One choice from a chat completion reply: its message and its finish_reason key.
 */
package com.talvinex.hegemonlauncher.service.ai

import com.google.gson.annotations.SerializedName

data class ChatChoice(
    @SerializedName("message")
    var message: WireMessage? = null,
    @SerializedName("finish_reason")
    private var finishReason: String? = null
)
