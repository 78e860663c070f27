/*
 * Applies a stored list to whatever object it is invoked with, where kind picks one of several
 * unrelated operations. It can save app ordering inside one SQLite transaction or seed a kids
 * curation with enabled apps. It can also wrap the list in a new state flow or look up a package
 * name by index. The remaining kinds produce an updated Orbit state holding the list as content
 * rows or spotlight movies. None of the branches modifies the list itself.
 */
package com.talvinex.hegemonlauncher.cache

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import com.talvinex.hegemonlauncher.kids.KidsCuration
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.viewmodel.ContentRowState
import com.talvinex.hegemonlauncher.viewmodel.SpotlightState
import kotlinx.coroutines.flow.MutableStateFlow
import org.orbitmvi.orbit.syntax.IntentContext

/** Single-argument function working on [items]; [kind] selects the operation. */
class ListActionFunction(
    val items: List<Any?>,
    val kind: Int
) : (Any?) -> Any? {

    /**
     * marker is ignored, and this form always selects kind 1, the curation seeding.
     */
    constructor(items: List<Any?>, marker: Any?) : this(items, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(param: Any?): Any? {
        return when (kind) {
            0 -> {
                // Writes the new order index of each (package name, index) pair in one transaction.
                val db = param as SQLiteDatabase
                // If any item is not a pair with a numeric second value, the cast throws before
                // setTransactionSuccessful. endTransaction then rolls back every order change
                // already written in this call.
                db.beginTransaction()
                try {
                    for (item in items) {
                        val pair = item as Pair<*, *>
                        val packageName = pair.first as String?
                        val orderIndex = (pair.second as Number).toInt()
                        val values = ContentValues()
                        values.put("order_index", orderIndex)
                        db.update("apps", values, "package_name = ?", arrayOf(packageName))
                    }
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                // Returns true once every update has run; row counts are not checked, so unknown
                // package names still yield true.
                true
            }
            1 -> {
                var curation = param as KidsCuration
                // Seeding runs only once, because after the copy sets seeded, later calls return
                // the curation unchanged. For example, with items [a, b] on an unseeded curation,
                // both apps are enabled and then seeded becomes true.
                if (!curation.seeded) {
                    for (item in items) {
                        curation = curation.setAppEnabled(item as String, true)
                    }
                    curation = curation.copy(seeded = true)
                }
                curation
            }
            2 -> {
                // The string argument is only checked by the cast, and each call creates a fresh
                // flow whose initial value is items.
                param as String
                MutableStateFlow(items)
            }
            // An index outside the list throws IndexOutOfBoundsException, and the element must be
            // an AppInfo.
            3 -> (items[param as Int] as AppInfo).packageName
            // Kinds 4 to 10 act as Orbit reducers: they read the current state from the intent
            // context and return a copy with the other fields kept.
            4 -> ((param as IntentContext<*>).state as ContentRowState).copy(contentRows = items as List<ContentRow>)
            // Kinds 5 to 9 are identical: they replace the spotlight movies and clear isLoading.
            // The last branch clears isRefreshing instead and leaves isLoading as it was.
            5 -> ((param as IntentContext<*>).state as SpotlightState).copy(spotlightMovies = items as List<Movie>, isLoading = false)
            6 -> ((param as IntentContext<*>).state as SpotlightState).copy(spotlightMovies = items as List<Movie>, isLoading = false)
            7 -> ((param as IntentContext<*>).state as SpotlightState).copy(spotlightMovies = items as List<Movie>, isLoading = false)
            8 -> ((param as IntentContext<*>).state as SpotlightState).copy(spotlightMovies = items as List<Movie>, isLoading = false)
            9 -> ((param as IntentContext<*>).state as SpotlightState).copy(spotlightMovies = items as List<Movie>, isLoading = false)
            else -> ((param as IntentContext<*>).state as SpotlightState).copy(spotlightMovies = items as List<Movie>, isRefreshing = false)
        }
    }
}
