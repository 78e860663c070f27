package com.talvinex.hegemonlauncher.billing

import com.talvinex.hegemonlauncher.model.Movie

/** Builds an item key from the prefix and the item's index. */
internal class ActionFunction(private val argument: String) :
    (Int, Movie) -> Any {

    /**
     * The movie is ignored, so the key depends only on the prefix and index: prefix "p" with index
     * 3 gives "p_3".
     */
    override fun invoke(index: Int, movie: Movie): Any {
        return argument + "_" + index
    }
}
