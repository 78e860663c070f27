package com.talvinex.hegemonlauncher.service.ai

import com.talvinex.hegemonlauncher.model.Movie

/**
 * An AI pick matched to a catalogue item; movieId is the matched item's id.
 */
data class ResolvedPick(
    val pick: AiPick,
    val movieId: String,
    val movie: Movie
)
