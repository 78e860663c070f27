/*
 * Relays events between the spotlight and content-rows fragments and their host. Fragments
 * register or clear themselves, report focus changes and focused items, and forward movie
 * selections. Focus and item updates are stored first and then pushed to optional callbacks, while
 * movie selections go straight to the constructor callback. reset() drops fragment references, the
 * stored state and the focus and item callbacks, but it keeps the spotlight navigation callback
 * and the constructor callbacks.
 */
package com.talvinex.hegemonlauncher.ui.screens.home.fragments.communication

import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.screens.home.fragments.ContentRowsFragment
import com.talvinex.hegemonlauncher.ui.screens.home.fragments.SpotlightFragment
import com.talvinex.hegemonlauncher.util.AppLogger

class HomeFragmentCommunicator(
    internal val onMovieSelected: (Movie, String) -> Unit,
    private val onPersonSelected: (Int) -> Unit
) {
    companion object {
        private const val TAG = "HomeFragmentCommunicator"
    }

    private var spotlightFragment: SpotlightFragment? = null
    private var contentRowsFragment: ContentRowsFragment? = null

    private var currentFocusId: String? = null
    private var isContentRowFocused: Boolean = false
    private var currentSelectedItem: ContentItem? = null

    /**
     * A null callback means the event is still recorded in the fields above but is not forwarded
     * to anyone.
     */
    private var onFocusChangedCallback: ((String?, Boolean) -> Unit)? = null
    private var onItemFocusedCallback: ((ContentItem?) -> Unit)? = null
    private var spotlightNavigationCallback: ((String?) -> Unit)? = null

    fun setSpotlightFragment(fragment: SpotlightFragment) {
        spotlightFragment = fragment
        AppLogger.d(TAG, "SpotlightFragment set")
    }

    fun setContentRowsFragment(fragment: ContentRowsFragment) {
        contentRowsFragment = fragment
        AppLogger.d(TAG, "ContentRowsFragment set")
    }

    fun clearSpotlightFragment() {
        spotlightFragment = null
        AppLogger.d(TAG, "SpotlightFragment cleared")
    }

    fun clearContentRowsFragment() {
        contentRowsFragment = null
        AppLogger.d(TAG, "ContentRowsFragment cleared")
    }

    /**
     * The item is stored before the callback runs. It is then forwarded only if
     * onItemFocusedCallback is non-null.
     */
    fun updateSelectedItem(item: ContentItem) {
        currentSelectedItem = item
        onItemFocusedCallback?.invoke(item)
        AppLogger.d(TAG, "updateSelectedItem: ${item.id}")
    }

    /**
     * Both focus fields are replaced before the callback runs, and a null focusId is passed
     * through unchanged.
     */
    fun updateFocus(focusId: String?, isContentRow: Boolean) {
        currentFocusId = focusId
        isContentRowFocused = isContentRow
        onFocusChangedCallback?.invoke(focusId, isContentRow)
        AppLogger.d(TAG, "updateFocus: focusId=$focusId, isContentRow=$isContentRow")
    }

    fun dispatchMovieSelected(movie: Movie, sourceFocusId: String) {
        AppLogger.d(TAG, "dispatchMovieSelected: ${movie.title}")
        onMovieSelected(movie, sourceFocusId)
    }

    /**
     * If no navigation callback is registered, the request is logged as a warning and dropped.
     */
    fun dispatchSpotlightNavigation(focusId: String?) {
        if (spotlightNavigationCallback != null) {
            AppLogger.d(TAG, "dispatchSpotlightNavigation: $focusId")
            spotlightNavigationCallback?.invoke(focusId)
        } else {
            AppLogger.w(TAG, "No spotlightNavigationCallback set, ignoring navigation to $focusId")
        }
    }

    fun setFocusChangedCallback(callback: ((String?, Boolean) -> Unit)?) {
        onFocusChangedCallback = callback
    }

    fun setSpotlightNavigationCallback(callback: (String?) -> Unit) {
        spotlightNavigationCallback = callback
        AppLogger.d(TAG, "SpotlightNavigationCallback set")
    }

    /**
     * spotlightNavigationCallback is not cleared here, so a callback set before reset still
     * receives later navigation requests.
     */
    fun reset() {
        spotlightFragment = null
        contentRowsFragment = null
        currentSelectedItem = null
        currentFocusId = null
        isContentRowFocused = false
        onFocusChangedCallback = null
        onItemFocusedCallback = null
        AppLogger.d(TAG, "reset")
    }
}
