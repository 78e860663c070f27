package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.MovieDetail

/**
 * Wraps the patched detail in a DetailStateUpdater and passes it to c.
 */
internal suspend fun Sb.g_2.emitDetailUpdate(
    detail: MovieDetail,
) = c(
    DetailStateUpdater(
        detail = detail,
    ),
)
