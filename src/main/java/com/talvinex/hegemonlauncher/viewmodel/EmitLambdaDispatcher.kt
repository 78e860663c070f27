/*
 * Passes a new LambdaDispatcher, built with no arguments, to c.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal suspend fun Sb.g_2.emitLambdaDispatcher() = c(
    LambdaDispatcher(
    ),
)
