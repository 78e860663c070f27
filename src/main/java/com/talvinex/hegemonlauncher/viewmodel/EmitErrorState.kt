/*
 * Wraps the given exception in an ErrorStateUpdater and passes it to c.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal suspend fun Sb.g_2.emitErrorState(
    e: Exception,
) = c(
    ErrorStateUpdater(
        e = e,
    ),
)
