package com.talvinex.hegemonlauncher.service.ai

import com.google.gson.annotations.SerializedName

/**
 * One message in the OpenAI-style chat wire format (role is ChatRole.wire).
 */
data class WireMessage(
    @SerializedName("role")
    val role: String? = null,
    @SerializedName("content")
    val content: String? = null
)

/**
 * Asks the model for a JSON object reply.
 */
data class ResponseFormat(
    @SerializedName("type")
    val type: String = "json_object"
)
