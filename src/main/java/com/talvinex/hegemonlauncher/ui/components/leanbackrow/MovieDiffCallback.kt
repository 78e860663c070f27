/*
 * Tells leanback's list diffing that two movies are the same item when their ids match, and that
 * their content is unchanged only when they are equal.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow

import com.talvinex.hegemonlauncher.model.Movie
import androidx.leanback.widget.DiffCallback

/**
 * 영화 아이템 비교를 위한 diff 콜백
 */
object MovieDiffCallback : DiffCallback<Movie>() {

    override fun areItemsTheSame(oldItem: Movie, newItem: Movie): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Movie, newItem: Movie): Boolean {
        return oldItem == newItem
    }
}
