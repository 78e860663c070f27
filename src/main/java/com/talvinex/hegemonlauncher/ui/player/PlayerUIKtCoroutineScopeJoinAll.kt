package com.talvinex.hegemonlauncher.ui.player

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** Runs all blocks concurrently and returns once every one of them has completed. */
internal suspend fun coroutineScopeJoinAll(
    vararg blocks: suspend () -> Unit
) = coroutineScope {
    // coroutineScope waits for every child. One failing block cancels the rest and its error is
    // rethrown.
    blocks.forEach { launch { it() } }
}
