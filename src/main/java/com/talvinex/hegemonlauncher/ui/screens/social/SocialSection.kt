package com.talvinex.hegemonlauncher.ui.screens.social

import com.talvinex.hegemonlauncher.model.Movie

/**
 * One section of the social screen: its [movies], the per-movie [notes] keyed by movie id,
 * and a [signature] built from both.
 */
class SocialSection(
    val key: String,
    val title: String,
    val movies: List<Movie>,
    val notes: Map<String, String>,
    val roomIdHex: String?,
) {
    /** Key, title and every movie's id with its note, joined into one string. */
    val signature: String = buildString {
        // Movies keep list order and a movie with no note gives "id=null"; key "a", title "T",
        // movies m1 with note "x" and m2 without give "a|T|m1=x,m2=null".
        append(key); append('|'); append(title); append('|')
        movies.joinTo(this, separator = ",") { movie ->
            "${movie.id}=${notes[movie.id]}"
        }
    }
}
