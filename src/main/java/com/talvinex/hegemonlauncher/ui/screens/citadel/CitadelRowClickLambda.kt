/*
 * A one-argument callable with two bodies chosen by caseIndex, whose fields are reused with
 * different meanings in each case. Case 0 handles a click on a row entry and routes it by the
 * movie id to the pin action, the collection opener or the movie opener. Each of these is read
 * from its state holder at click time. Case 1 takes a scope and hands it the list together with
 * callables built from the list, extra items, label, click callback, row index, tag and position.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.screens.discover.`DiscoverScreenKt$GenreGridView$2$1$invoke$lambda$2$lambda$1$$inlined$itemsIndexed$default$3`
import com.talvinex.hegemonlauncher.ui.screens.discover.`DiscoverScreenKt$GenreGridView$2$1$invoke$lambda$2$lambda$1$$inlined$itemsIndexed$default$4`
import e0.c0_2

class CitadelRowClickLambda private constructor(
    val caseIndex: Int,
    val values: Any?,
    val pinnedState: Any?,
    val pinAction: Any?,
    val rowState: Any?,
    val rowKey: Any?,
    val rowSize: Any?,
    val rowIndex: Int,
) : B9.c_2<Any?, Any?> {

    /**
     * Case 1 maps arguments onto fields by position: values is the item list, pinnedState the
     * extra items, pinAction the label, rowState the click callback, rowKey the tag and rowSize
     * the position.
     */
    constructor(
        items: List<*>,
        extraItems: List<*>,
        label: String,
        onItemClick: B9.c_2<Any?, Any?>,
        rowIndex: Int,
        tag: String,
        position: Int?,
    ) : this(1, items, extraItems, label, onItemClick, tag, position, rowIndex)

    /**
     * Case 0 keeps most field names, but focusKeys lands in values, rowKey holds the collection
     * opener and rowSize holds the movie opener.
     */
    constructor(
        focusKeys: Array<String>,
        pinnedState: c0_2<*>,
        pinAction: c0_2<*>,
        rowState: c0_2<*>,
        openCollection: c0_2<*>,
        openMovie: c0_2<*>,
        rowIndex: Int,
    ) : this(0, focusKeys, pinnedState, pinAction, rowState, openCollection, openMovie, rowIndex)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // Pin entries toggle the row, collection entries open the collection, the rest open the movie
                val movie = arg as Movie
                val row = rowState as c0_2<*>
                // A pin entry acts only when pinnedState holds a non-null flag; when it is null,
                // the click does nothing.
                if (K9.x_2.t(movie.id, "citadel_pin_", false)) {
                    val pinned = (pinnedState as c0_2<*>).value as Boolean?
                    if (pinned != null) {
                        ((pinAction as c0_2<*>).value as B9.e_2<Any?, Any?, Any?>).invoke(
                            row.value as CitadelRow,
                            pinned,
                        )
                    }
                } else if (K9.x_2.t(movie.id, "citadel_col_", false)) {
                    // The key is built by K9.q_2.U from the collection prefix and the id, and it
                    // is passed on together with the movie title.
                    val key = K9.q_2.U("citadel_col_", movie.id)
                    ((rowKey as c0_2<*>).value as B9.e_2<Any?, Any?, Any?>).invoke(key, movie.title)
                } else {
                    val onMovieClick = (rowSize as c0_2<*>).value as B9.e_2<Any?, Any?, Any?>
                    // A movie with no entry in the current row's originals map is passed on
                    // exactly as it was clicked.
                    val resolved = ((row.value as CitadelRow).originals[movie.id] as Movie?) ?: movie
                    // The focus key is the first stored key or, if that is empty, a generated one;
                    // for example, rowIndex 3 gives "citadel_row_3_item_0". values must hold at
                    // least one element or the indexing throws.
                    onMovieClick.invoke(
                        resolved,
                        (values as Array<String>)[0].ifEmpty { "citadel_row_${rowIndex}_item_0" },
                    )
                }
                return n9.z_2.a
            }
            else -> {
                val scope = arg as F.g_2
                val list = values as List<*>
                val size = list.size
                val contentType =
                    `DiscoverScreenKt$GenreGridView$2$1$invoke$lambda$2$lambda$1$$inlined$itemsIndexed$default$3`(list)
                val tag = rowKey as String
                // position may be null, and it is forwarded to the content callable as is.
                val position = rowSize as Int?
                val extraItems = pinnedState as List<*>
                val label = pinAction as String
                val onItemClick = rowState as B9.c_2<Any?, Any?>
                // The list is passed to the content callable twice, in the first slot and again
                // just before rowIndex.
                val content =
                    `DiscoverScreenKt$GenreGridView$2$1$invoke$lambda$2$lambda$1$$inlined$itemsIndexed$default$4`(
                        list,
                        extraItems,
                        label,
                        onItemClick,
                        list,
                        rowIndex,
                        tag,
                        position,
                    )
                // The scope receives the list size read at invoke time, a null second argument,
                // the content-type callable and the wrapped content.
                scope.p(size, null, contentType, m0.e_2(content, true, -1942245546))
                return n9.z_2.a
            }
        }
    }
}
