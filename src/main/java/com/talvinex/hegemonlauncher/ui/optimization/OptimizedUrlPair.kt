/*
 * Pairs a thumbnail string with a full string, compared by both.
 */
package com.talvinex.hegemonlauncher.ui.optimization

data class OptimizedUrlPair(
    private val thumbnail: String,
    private val full: String
)
