package com.talvinex.hegemonlauncher.ui.homelayout.bento

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import p0.a_2

// One Function2 body shared by several callbacks, chosen by [kind]:
// 0 forwards the movie with an empty detail, 1 forwards the movie with its detail,
// anything else returns a saveable copy of the list built by [delegate].
class BentoInvokeAdapter(
    @JvmField val kind: Int,
    @JvmField val delegate: Function2<Any?, Any?, Any?>,
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val movie = p2 as Movie
                // Kind 0 ignores the first argument and reads the movie from the second.
                delegate.invoke(movie, "")
                Unit
            }
            1 -> {
                // Kind 1 reads the movie from the first argument; a null detail is passed on
                // unchanged.
                val movie = p1 as Movie
                val detail = p2 as MovieDetail?
                delegate.invoke(movie, detail)
                Unit
            }
            else -> {
                val scope = p1 as a_2
                val items = delegate.invoke(scope, p2) as List<Any?>
                for (index in items.indices) {
                    // Null items are skipped and never checked.
                    val item = items[index] ?: continue
                    val registry = scope.v
                    // With a null v nothing is checked; an item that c rejects throws
                    // IllegalArgumentException with its index.
                    require(registry == null || registry.c(item)) {
                        "item at index $index can't be saved: $item"
                    }
                }
                // An empty result becomes null rather than an empty list.
                if (items.isNotEmpty()) ArrayList(items) else null
            }
        }
    }
}
