package com.talvinex.hegemonlauncher.database

/**
 * Diff row types for sync diff.
 */
data class InProgressDiffRow(
    val entityKey: String,
    val localProgress: Double,
    val remoteProgress: Double?
)
