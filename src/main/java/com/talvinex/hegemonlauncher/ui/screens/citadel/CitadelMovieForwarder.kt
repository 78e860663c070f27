/*
 * A two-argument callable whose caseIndex picks the body. Cases 0 and 1 both cast the second
 * argument to a Movie and pass it to the stored one-argument callback. Any other case treats the
 * arguments as an id and a title and writes a new movies RemoteLibrary into the stored state
 * holder.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.mediaserver.LibraryKind
import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.model.Movie
import e0.c0_2

class CitadelMovieForwarder(
    val caseIndex: Int,
    val callback: Any?,
) : B9.e_2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The cast runs before the branch, so every case needs a String first argument, even the
        // cases that ignore it.
        val itemId = p1 as String
        when (caseIndex) {
            0 -> {
                val item = p2 as Movie
                (callback as B9.c_2<Any?, Any?>).invoke(item)
                return n9.z_2.a
            }
            1 -> {
                val item = p2 as Movie
                (callback as B9.c_2<Any?, Any?>).invoke(item)
                return n9.z_2.a
            }
            else -> {
                // The library is built with the MOVIES kind and the flag true, whatever the title.
                val title = p2 as String
                (callback as c0_2<Any?>).value =
                    RemoteLibrary(itemId, title, LibraryKind.MOVIES, true)
                return n9.z_2.a
            }
        }
    }
}
