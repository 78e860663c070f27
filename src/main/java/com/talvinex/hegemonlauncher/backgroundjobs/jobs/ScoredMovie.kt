package com.talvinex.hegemonlauncher.backgroundjobs.jobs

/**
 * Represents a movie with its calculated score.
 */
internal data class ScoredMovie(val movieId: String, val score: Float)
