/*
 * Wraps two kinds of work behind one Function1. Modes 0 and 1 run a caller-supplied SQL statement
 * on a SQLiteConnection, binding flag first and the list values after it. Any other mode, which
 * the movie constructor sets as 2, acts as a focus callback that preloads a movie's images when
 * focus arrives. The public constructors fill the untyped primary and secondary fields with
 * exactly the types each mode later casts them back to.
 */
package com.talvinex.hegemonlauncher.database

import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import com.talvinex.hegemonlauncher.model.Movie
import androidx.compose.ui.focus.FocusState
import androidx.sqlite.SQLiteConnection

/**
 * Primary and secondary are typed Any?, so a mismatched construction only fails when invoked.
 */
class MoviePreloadLambda private constructor(
    val mode: Int,
    val primary: Any?,
    val flag: Boolean,
    val secondary: Any?,
) : Function1<Any?, Any?> {

    /**
     * Mode comes from the caller. A value other than 0 or 1 routes to the focus branch, whose
     * casts fail on a String and a List.
     */
    constructor(sql: String?, flag: Boolean, values: List<*>?, mode: Int) : this(mode = mode, primary = sql, flag = flag, secondary = values)

    constructor(movie: Movie, preloader: ImagePreloader, flag: Boolean) : this(mode = 2, primary = movie, flag = flag, secondary = preloader)

    override fun invoke(o: Any?): Any? {
        when (mode) {
            0 -> {
                val db = o as SQLiteConnection
                val cursor = db.prepare(primary as String)
                try {
                    // Placeholder 1 always takes the flag, and list entries fill 2, 3 and onward
                    // in order, so two values bind to 2 and 3.
                    var argIndex = 1
                    cursor.bindBoolean(argIndex, flag)
                    argIndex = 2
                    (secondary as List<String?>)
                        .forEach { binding ->
                            if (binding == null) {
                                // A null entry binds SQL NULL rather than text.
                                cursor.bindNull(argIndex)
                            } else {
                                cursor.bindText(argIndex, binding)
                            }
                            argIndex++
                        }
                    // One step executes the statement, and any result rows are ignored.
                    cursor.step()
                } finally {
                    cursor.close()
                }
                return Unit
            }
            1 -> {
                val db = o as SQLiteConnection
                val cursor = db.prepare(primary as String)
                try {
                    var argIndex = 1
                    cursor.bindBoolean(argIndex, flag)
                    argIndex = 2
                    (secondary as List<String?>)
                        .forEach { binding ->
                            if (binding == null) {
                                cursor.bindNull(argIndex)
                            } else {
                                cursor.bindText(argIndex, binding)
                            }
                            argIndex++
                        }
                    cursor.step()
                } finally {
                    cursor.close()
                }
                return Unit
            }
            else -> {
                val preloader = secondary as ImagePreloader
                val focusState = o as FocusState
                // Nothing happens unless the element is focused.
                if (focusState.isFocused) {
                    val movie = primary as Movie
                    try {
                        // Placeholder movies are skipped, so no preload or log happens for them.
                        if (!movie.isPlaceholder) {
                            preloader.preloadMovieImages(movie)
                            // Flag here only controls whether a debug log line is written after a
                            // preload.
                            if (flag) {
                                com.talvinex.hegemonlauncher.util.AppLogger.d("ImagePreloader", "Preloaded images for movie id=${movie.id}")
                            }
                        }
                    } catch (e: Exception) {
                        // Preloading is best effort; failures are ignored.
                    }
                }
                return Unit
            }
        }
    }
}
