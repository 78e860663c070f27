package com.talvinex.hegemonlauncher.ui.homelayout.spotlight

/**
 * Tracks one takeover started from home for one movie. The listener hears only real changes of the
 * active flag.
 */
class ScreenTakeover(
    private val clock: () -> Long = System::currentTimeMillis,
) {
    private var active: Boolean = false

    var fromHome: Boolean = false

    var lastCollapsedAt: Long = 0L

    var movieId: String? = null

    private var onActiveChanged: ((Boolean) -> Unit)? = null

    var sourceFocusId: String? = null

    fun startFromHome(
        movieId: String,
        sourceFocusId: String?,
    ) {
        this.sourceFocusId = sourceFocusId
        this.movieId = movieId
        fromHome = true
        setActive(true)
    }

    /** Deactivates the takeover and forgets its movie id. */
    fun deactivate() {
        setActive(false)
        movieId = null
    }

    /**
     * Activates the takeover if [cardId] is the movie started from home and the takeover is not
     * already active. Returns true if takeover fired.
     */
    fun tryActivate(cardId: String?): Boolean {
        val id = movieId
        if (fromHome && id != null && cardId == id && !active) {
            setActive(true)
            // Clearing fromHome means one startFromHome can make tryActivate fire at most once.
            fromHome = false
            return true
        }
        return false
    }

    fun setActive(value: Boolean) {
        // Setting the same value again neither changes state nor calls the listener.
        if (active == value) return
        active = value
        onActiveChanged?.invoke(value)
    }

    fun setOnActiveChanged(onActiveChanged: ((Boolean) -> Unit)?) {
        this.onActiveChanged = onActiveChanged
    }

    /**
     * Unlike deactivate, this also forgets sourceFocusId and fromHome.
     */
    fun clear() {
        setActive(false)
        sourceFocusId = null
        movieId = null
        fromHome = false
    }
}
