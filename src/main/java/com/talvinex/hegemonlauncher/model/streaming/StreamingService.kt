/*
 * Describes a streaming service: id, name, optional home page and theme color, plus its logo set.
 * Unlike most of these models, no field has a default and every field is mutable.
 */
package com.talvinex.hegemonlauncher.model.streaming

import com.google.gson.annotations.SerializedName

data class StreamingService(

    @SerializedName("id")
    var id: String,

    @SerializedName("name")
    var name: String,

    @SerializedName("homePage")
    var homePage: String?,

    @SerializedName("themeColorCode")
    var themeColorCode: String?,

    @SerializedName("imageSet")
    var imageSet: StreamingServiceImageSet
)
