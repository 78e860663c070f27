package com.talvinex.hegemonlauncher.model.streaming

import Q7.b_2

/**
 * The streams field is nullable but has no default, so null must be passed explicitly.
 */
data class WatchHubResponse(
    @b_2("streams") var streams: List<WatchHubStream>?
)
