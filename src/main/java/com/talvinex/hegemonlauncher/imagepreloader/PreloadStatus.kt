package com.talvinex.hegemonlauncher.imagepreloader

/** Empty status: nothing preloaded, no pending operations, and marked optimized. */
data class PreloadStatus(
    val preloadedMovies: Int = 0,
    val pendingOperations: Int = 0,
    val isOptimized: Boolean = true,
)
