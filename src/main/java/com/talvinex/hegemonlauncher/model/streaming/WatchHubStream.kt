package com.talvinex.hegemonlauncher.model.streaming

import Q7.b_2

/**
 * Every field, including name, is nullable and has no default, so each must be passed.
 */
data class WatchHubStream(
    @b_2("name") var name: String?,
    @b_2("externalUrl") var externalUrl: String?,
    @b_2("androidUrl") var androidUrl: String?,
    @b_2("androidTvUrl") var androidTvUrl: String?,
    @b_2("iosUrl") var iosUrl: String?,
    @b_2("tvinUrl") var tvinUrl: String?,
    @b_2("fireTvUrl") var fireTvUrl: String?
)
