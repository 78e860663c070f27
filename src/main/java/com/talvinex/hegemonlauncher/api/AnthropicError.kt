package com.talvinex.hegemonlauncher.api

import json.JsonName

/**
 * Error details from a response. Both fields are private and can only be seen through toString and
 * equals.
 */
internal class AnthropicError {
    @JsonName("type")
    private var type: String? = null

    @JsonName("message")
    private var message: String? = null

    override fun toString(): String = "AnthropicError(type=$type, message=$message)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnthropicError) return false
        if (type != other.type) return false
        if (message != other.message) return false
        return true
    }

    override fun hashCode(): Int = (type?.hashCode() ?: 0) * 31 + (message?.hashCode() ?: 0)
}
