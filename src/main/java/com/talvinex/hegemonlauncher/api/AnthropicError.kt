/*
 * Maps the error object of a chat API response through Gson. Both fields are private and show up
 * only through toString, equals and hashCode.
 */
package com.talvinex.hegemonlauncher.api

import com.google.gson.annotations.SerializedName

internal class AnthropicError {
    @SerializedName("type")
    private var type: String? = null

    @SerializedName("message")
    private var message: String? = null

    override fun toString(): String = "AnthropicError(type=$type, message=$message)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnthropicError) return false
        if (type != other.type) return false
        if (message != other.message) return false
        return true
    }

    /**
     * Uses the same multiplier-31 scheme as the other models here, and a null field adds 0.
     */
    override fun hashCode(): Int = (type?.hashCode() ?: 0) * 31 + (message?.hashCode() ?: 0)
}
