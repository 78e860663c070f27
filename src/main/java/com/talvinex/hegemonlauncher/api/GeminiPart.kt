/*
 * A single text fragment held inside a content's parts list.
 */
package com.talvinex.hegemonlauncher.api

import com.google.gson.annotations.SerializedName

data class GeminiPart(
    @SerializedName(value = "text") val text: String
)
