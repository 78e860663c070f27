/*
 * Holds one content block of a chat API response as filled in by Gson, with equality based on both
 * fields' values.
 */
package com.talvinex.hegemonlauncher.api

import com.google.gson.annotations.SerializedName

internal class AnthropicContentBlock {
    @SerializedName("type")
    var type: String? = null
        /**
         * The setters are private, so other code can only read these values. Gson sets the backing
         * fields by reflection.
         */
        private set

    @SerializedName("text")
    var text: String? = null
        private set

    override fun toString(): String = "AnthropicContentBlock(type=$type, text=$text)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnthropicContentBlock) return false
        if (type != other.type) return false
        if (text != other.text) return false
        return true
    }

    /**
     * Null fields hash as 0, which matches equals treating two nulls as equal.
     */
    override fun hashCode(): Int = (type?.hashCode() ?: 0) * 31 + (text?.hashCode() ?: 0)
}
