package com.talvinex.hegemonlauncher.api.simkl

import P7.v_2

/**
 * Both fields default to null, so either may be absent.
 */
data class SimklAddToListResponse(
    val added: v_2? = null,
    val not_found: v_2? = null
)
