/*
 * One chat message, a role plus its text, that Gson writes into the request's messages array; both
 * fields are non-null and immutable.
 */
package com.talvinex.hegemonlauncher.api

import com.google.gson.annotations.SerializedName

internal class AnthropicMessage(
    @field:SerializedName("role")
    private val role: String,
    @field:SerializedName("content")
    private val content: String
) {
    override fun toString(): String = "AnthropicMessage(role=$role, content=$content)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnthropicMessage) return false
        if (role != other.role) return false
        if (content != other.content) return false
        return true
    }

    override fun hashCode(): Int = role.hashCode() * 31 + content.hashCode()
}
