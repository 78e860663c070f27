/*
 * Request body for the chat API, fixed at construction and serialized by Gson. Every field is
 * private and immutable, so an instance can only be compared, hashed, printed or serialized.
 */
package com.talvinex.hegemonlauncher.api

import com.google.gson.annotations.SerializedName

internal class AnthropicRequest(
    @field:SerializedName("model")
    private val model: String,
    @field:SerializedName("system")
    private val system: String?,
    @field:SerializedName("messages")
    private val messages: ArrayList<AnthropicMessage>,
    @field:SerializedName("temperature")
    private val temperature: Double
) {
    /**
     * Every request sends the same value of 3072 as max_tokens. There is no constructor parameter
     * for it, so changing it means editing this line.
     */
    @SerializedName("max_tokens")
    private val maxTokens = 3072
    override fun hashCode(): Int {
        var result = model.hashCode()
        result = 31 * result + maxTokens
        result = 31 * result + (system?.hashCode() ?: 0)
        // ArrayList hashCode and equals go element by element and rely on AnthropicMessage's value
        // equality.
        result = 31 * result + messages.hashCode()
        result = 31 * result + temperature.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnthropicRequest) return false
        if (model != other.model) return false
        if (maxTokens != other.maxTokens) return false
        if (system != other.system) return false
        if (messages != other.messages) return false
        // compareTo is used instead of != on the Double so that NaN equals NaN and 0.0 differs
        // from -0.0, which is consistent with Double.hashCode above.
        if (temperature.compareTo(other.temperature) != 0) return false
        return true
    }

    override fun toString(): String {
        return "AnthropicRequest(model=$model, maxTokens=$maxTokens, system=$system, messages=$messages, temperature=$temperature)"
    }
}
