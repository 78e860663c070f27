package com.talvinex.hegemonlauncher.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Get followed show IDs as a reactive Flow of sets.
 */
internal fun Flow<List<String>>.followedShowIdSets(): Flow<Set<String>> =
    map { it.toSet() }
