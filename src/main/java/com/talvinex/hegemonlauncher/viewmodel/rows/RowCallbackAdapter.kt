/*
 * Adapts either a row pager controller or a callback to one function type, chosen by constructor.
 * With a controller, each call configures the row's pager with a default RowPagerConfig and
 * returns a HomeRowOnDispose for that controller and row. With a callback, each call turns the
 * Movie argument into a content item for the row and passes it on, returning Unit.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.pager.DefaultRowPagerController
import com.talvinex.hegemonlauncher.pager.RowPagerConfig

class RowCallbackAdapter : (Any?) -> Any? {
    private val target: Any
    private val rowId: String
    /**
     * Fixed by the constructor used: 0 for a controller, 1 for a callback; invoke casts target
     * back on this basis.
     */
    private val mode: Int

    constructor(target: DefaultRowPagerController, rowId: String) {
        this.target = target
        this.rowId = rowId
        this.mode = 0
    }

    constructor(target: (Any?) -> Any?, rowId: String) {
        this.rowId = rowId
        this.target = target
        this.mode = 1
    }

    override fun invoke(arg: Any?): Any? {
        return when (mode) {
            // Mode 0: configures the row pager and returns its dispose handle.
            0 -> {
                val controller = target as DefaultRowPagerController
                controller.configure(rowId, RowPagerConfig())
                HomeRowOnDispose(controller, rowId)
            }
            // Otherwise: forwards a clicked movie as a content item of this row.
            else -> {
                // The argument must be a non-null Movie here, otherwise the cast throws.
                val movie = arg as Movie
                @Suppress("UNCHECKED_CAST")
                val callback = target as (Any?) -> Any?
                callback(movie.toContentItem(rowId))
                Unit
            }
        }
    }
}
