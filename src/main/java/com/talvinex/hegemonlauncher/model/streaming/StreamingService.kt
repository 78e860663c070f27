package com.talvinex.hegemonlauncher.model.streaming

import Q7.b_2

/**
 * Fields are mutable with no defaults; id, name and imageSet must always be passed non-null.
 */
data class StreamingService(

    @b_2("id")
    var id: String,

    @b_2("name")
    var name: String,

    @b_2("homePage")
    var homePage: String?,

    @b_2("themeColorCode")
    var themeColorCode: String?,

    @b_2("imageSet")
    var imageSet: StreamingServiceImageSet
)
