/*
 * Counts the movies that isPlaceholderMovie does not flag, across all row lists flattened
 * together.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.Movie

/**
 * 统计行数与真实（非占位）条目数。
 */
fun logRowCounts(contentRows: List<ContentRow>, rowContent: Map<String, List<Movie>>) {
    val realCount = rowContent.values.flatten().count { !isPlaceholderMovie(it) }
}
