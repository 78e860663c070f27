/*
 * Gson mapping of a model's JSON envelope; every field is nullable because model output may leave
 * any of them out.
 */
package com.talvinex.hegemonlauncher.service.ai

import com.google.gson.annotations.SerializedName

data class AiPayload(
    @SerializedName("reply") val reply: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("picks") val picks: List<AiPickPayload>?,
)
