/*
 * Groups five mutable artwork URL strings, each optional through its default.
 */
package com.talvinex.hegemonlauncher.util

data class FanartResult(
    var logoUrl: String = "",
    var clearartUrl: String = "",
    var posterUrl: String = "",
    var backgroundUrl: String = "",
    var bannerUrl: String = ""
)
