package com.talvinex.hegemonlauncher.service.wetrakrservice

import Q7.b_2

/**
 * Every field is mutable and nullable, defaulting to null.
 */
data class WeTrakrPlayback(

    @b_2("status")
    var status: String? = null,

    @b_2("progress_percent")
    var progressPercent: Double? = null,

    @b_2("runtime_seconds")
    var runtimeSeconds: Int? = null,

    @b_2("tracked_at")
    var trackedAt: String? = null,
)
