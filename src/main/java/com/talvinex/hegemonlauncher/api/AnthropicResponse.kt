/*
 * Parsed body of a chat API reply. The content blocks and type can be read from outside, while
 * stopReason and error are private and appear only in toString and equality. Any field stays null
 * when its key is missing from the JSON.
 */
package com.talvinex.hegemonlauncher.api

import com.google.gson.annotations.SerializedName

internal class AnthropicResponse {
    @SerializedName("content")
    var content: List<AnthropicContentBlock?>? = null
        private set

    @SerializedName("stop_reason")
    private var stopReason: String? = null

    @SerializedName("type")
    var type: String? = null
        private set

    @SerializedName("error")
    private var error: AnthropicError? = null

    override fun toString(): String = "AnthropicResponse(content=$content, stopReason=$stopReason, type=$type, error=$error)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnthropicResponse) return false
        if (content != other.content) return false
        if (stopReason != other.stopReason) return false
        if (type != other.type) return false
        if (error != other.error) return false
        return true
    }

    override fun hashCode(): Int {
        var result = content?.hashCode() ?: 0
        result = 31 * result + (stopReason?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (error?.hashCode() ?: 0)
        return result
    }
}
