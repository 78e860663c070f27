/*
 * Wraps a one-argument callback so it can be passed where a function from Any? to Any? is
 * expected. Before each call, it casts the incoming argument to the type that kind selects.
 * Depending on kind, the callback receives the argument itself (a database, string, movie, int or
 * long) or a content item built from a movie. The callback's result is either returned or replaced
 * by Unit. If the argument does not match kind, the cast throws ClassCastException before the
 * callback runs.
 */
package com.talvinex.hegemonlauncher.cache

import android.database.sqlite.SQLiteDatabase

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.rows.toContentItem

/** Single-argument function that forwards its argument to [callback]; [kind] selects the conversion. */
class CallbackAdapter(
    val callback: (Any?) -> Any?,
    val kind: Int
) : (Any?) -> Any? {

    /**
     * The tag is neither stored nor read, and every adapter built this way uses kind 4, so it
     * expects a Movie.
     */
    constructor(callback: (Any?) -> Any?, tag: String?) : this(callback, 4)

    override fun invoke(param: Any?): Any? {
        // Any kind outside 0 to 11, including a negative one, falls to the last branch, which
        // expects a Long.
        return when (kind) {
            0 -> {
                val db = param as SQLiteDatabase
                // Only this case swallows exceptions from the callback: they are logged and the
                // call still returns Unit.
                try {
                    callback(db)
                } catch (e: Exception) {
                    AppLogger.logError(e)
                }
                Unit
            }
            1 -> callback(param as SQLiteDatabase)
            // The callback's result must be a CharSequence, otherwise this cast throws after the
            // callback has already run.
            2 -> callback(param as String) as CharSequence
            3 -> {
                callback(param as Movie)
                Unit
            }
            4 -> {
                callback(param as Movie)
                Unit
            }
            5 -> {
                callback(param as Int)
                Unit
            }
            6 -> {
                callback(param as Int)
                Unit
            }
            7 -> {
                callback(param as Movie)
                Unit
            }
            8 -> {
                // Kinds 8 to 11 all pass an empty string to toContentItem and hand the converted
                // item, not the movie, to the callback.
                val item = (param as Movie).toContentItem("")
                callback(item)
                Unit
            }
            9 -> {
                val item = (param as Movie).toContentItem("")
                callback(item)
                Unit
            }
            10 -> {
                val item = (param as Movie).toContentItem("")
                callback(item)
                Unit
            }
            11 -> {
                val item = (param as Movie).toContentItem("")
                callback(item)
                Unit
            }
            // Case 12 of the merged class (registering a compose snapshot as open) is compose
            // runtime code, not app code.
            else -> callback(param as Long)
        }
    }
}
