/*
 * A single function object that holds two untyped captures and an integer selector, and runs one
 * of five small overlay actions chosen by that selector. Each call casts the argument and both
 * captures to the types its variant expects, so a variant paired with the wrong captures or
 * argument throws ClassCastException. The variants store a picked index and return to the main
 * page, toggle a movie in a kids row, attach a watch-status listener for the life of a disposable
 * effect, or save a default favorite list and notify.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.kids.KidsCuration
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.service.FavoriteListManager
import com.talvinex.hegemonlauncher.sync.WatchStatusSyncDispatcher
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.MovieWatchStatusViewModel

/**
 * Shared body of several overlay callbacks; [variant] selects which one runs.
 */
class OverlayActionCallback(
    val secondCapture: Any?,
    val firstCapture: Any?,
    val variant: Int
) : (Any?) -> Any? {

    /**
     * The page state goes into secondCapture and the index state into firstCapture, which is the
     * order variant 1 casts them in.
     */
    constructor(pageIndex: MutableIntState, page: MutableState<Page>) : this(page, pageIndex, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        // Variants 0, 1 and 4 return Unit, variant 2 returns whatever removeMovie or addMovie
        // returns, and variant 3 returns the onDispose result, so a DisposableEffect can use it.
        return when (variant) {
            // 0: store the selected index, then return to the main page
            0 -> {
                // A null or non-Int argument throws here, before either state is written.
                val index = o as Int
                (secondCapture as MutableState<Int>).value = index
                (firstCapture as MutableState<Page>).value = Page.MAIN
                Unit
            }
            // 1: store the selected index in the int state, then return to the main page
            1 -> {
                (firstCapture as MutableIntState).intValue = o as Int
                (secondCapture as MutableState<Page>).value = Page.MAIN
                Unit
            }
            // 2: toggle the movie in the kids row
            2 -> {
                val kidsCuration = o as KidsCuration
                val movieId = secondCapture as String
                val rowId = firstCapture as String
                // Toggling depends on the current row ids for the movie: a movie already in rowId
                // is removed, and otherwise it is added.
                if (kidsCuration.getRowIdsForMovie(movieId).contains(rowId)) {
                    kidsCuration.removeMovie(rowId, movieId)
                } else {
                    kidsCuration.addMovie(rowId, movieId)
                }
            }
            // 3: register the watch status sync listener while in composition
            3 -> {
                val scope = o as DisposableEffectScope
                val listener = firstCapture as WatchStatusSyncDispatcher
                val vm = secondCapture as MovieWatchStatusViewModel
                vm.setWatchStatusChangeListener(listener)
                // Clearing the listener on dispose keeps the view model from calling a dispatcher
                // whose effect has left composition.
                scope.onDispose {
                    vm.setWatchStatusChangeListener(null)
                }
            }
            // 4: save the selected list as default and notify
            else -> {
                val listId = o as String
                val context = secondCapture as Context
                // A blank id skips only the preference write, and the notification and change tick
                // below still run with that blank id.
                if (!listId.isBlank()) {
                    try {
                        context.profilePrefs("favorite_list_prefs")
                            .edit()
                            .putString("default_list_id", listId)
                            .apply()
                        AppLogger.d("FavoriteListManager", "Default list set to $listId")
                    } catch (e: Exception) {
                        AppLogger.e("FavoriteListManager", "Failed to set default list: ${e.message}")
                    }
                }
                val listName = firstCapture as String
                FavoriteListManager.showAddedNotification(context, listName, listId)
                // The tick is bumped after the notification, for every call that reaches this
                // branch.
                FavoriteListManager.bumpChangeTick()
                Unit
            }
        }
    }
}
