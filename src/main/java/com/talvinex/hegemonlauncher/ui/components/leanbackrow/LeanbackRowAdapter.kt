package com.talvinex.hegemonlauncher.ui.components.leanbackrow

import android.content.Context
import androidx.leanback.widget.ArrayObjectAdapter
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import com.talvinex.hegemonlauncher.imagepreloader.PreloadPriority
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.pager.DefaultRowPagerController
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * Adaptador para filas de contenido tipo Leanback (horizontal)
 * Gestiona filas individuales con su adaptador de presentador
 */
class LeanbackRowAdapter : ArrayObjectAdapter(LeanbackRowPresenter()) {

    private val rowPaddingStart = -1
    private val rowPaddingEnd = -1

    // Prefijo centralizado y coherente para todas las filas de contenido
    private val rowPrefix = "content_row"

    private val TAG = "LeanbackRowAdapter"

    /**
     * removeRow keeps each row's rowIndex equal to its position in this list.
     */
    val rows: MutableList<LeanbackRow> = mutableListOf()

    /**
     * Holds the time of the last title change, and 0 until the first one.
     */
    private val _rowTitlesVersion = MutableStateFlow(0L)
    val rowTitlesVersion: StateFlow<Long> = _rowTitlesVersion.asStateFlow()

    init {
        AppLogger.enablePage("LeanbackRowAdapter")
    }

    /**
     * Agrega una nueva fila de contenido al adaptador.
     *
     * Contrato:
     * - El ID se genera SIEMPRE como "content_row_${rowIndex}" con el rowIndex LOCAL.
     * - Una vez agregada, el ID/rowIndex NO deben modificarse.
     */
    fun addContentRow(
        title: String,
        movies: List<Movie>,
        cardType: LeanbackCardType,
        cardSize: LeanbackCardSize,
        showRating: Boolean,
        paddingStart: Int,
        onItemFocused: ((Movie) -> Unit)?,
        onItemActivated: ((Movie) -> Unit)?,
        onRowAssigned: ((LeanbackRow, Int) -> Unit)?,
        customFocusSelector: DefaultRowPagerController?,
        contentRowId: String?
    ) {
        movies.size
        // El rowIndex lo decide esta función basándose en el tamaño de rows
        val rowIndex = rows.size
        rows.size
        // The row goes at the end, so its index is the current count. For example, with 3 rows the
        // new one gets index 3, id "content_row_3" and totalRows 4. Every content row navigates up
        // to "spotlight_carousel" and has no down target.
        val unifiedRowId = "${rowPrefix}_${rowIndex}"
        try {
            val totalRows = rowIndex + 1
            val row = LeanbackRow.createRow(
                title = title,
                movies = movies,
                numberId = rowIndex,
                totalRows = totalRows,
                cardType = cardType,
                cardSize = cardSize,
                prefix = rowPrefix,
                showRating = showRating,
                paddingStart = paddingStart,
                paddingEnd = 24,
                upNavigationId = "spotlight_carousel",
                downNavigationId = null,
                onItemFocused = onItemFocused,
                onItemActivated = onItemActivated,
                onRowAssigned = onRowAssigned,
                customFocusSelector = customFocusSelector
            )

            // A null contentRowId leaves whatever createRow assigned.
            if (contentRowId != null) {
                row.contentRowId = contentRowId
            }

            NavigationRulesManager.registerRow(
                rowIndex,
                totalRows,
                unifiedRowId,
                rowPrefix,
                "spotlight_carousel",
                null
            )
            size()

            // Añadir fila
            add(row)
            size()
            rows.add(row)

            rows.size
            updateTotalRows()

            // Actualizar el totalRows en el NavigationRulesManager
            NavigationRulesManager.setTotalRowsForPrefix(rows.size, rowPrefix)
        } catch (e: Exception) {
            e.message
            e.stackTrace.joinToString("\n")
            // The failure is rethrown, and steps done before it are not undone.
            throw e
        }
    }

    /**
     * Actualiza una fila de contenido existente con configuración parcial.
     *
     * Contrato:
     * - Solo actualiza los items/config de la fila indicada; si cambia showRating o el tipo de tarjeta, la fila se reemplaza.
     */
    fun updateContentRow(
        rowIndex: Int,
        movies: List<Movie>,
        title: String?,
        cardType: LeanbackCardType?,
        cardSize: LeanbackCardSize?,
        showRating: Boolean,
        paddingStart: Int,
        paddingEnd: Int,
        onItemFocused: ((Movie) -> Unit)? = null,
        clickHandler: ((Movie) -> Unit)? = null,
        contentRowId: String?
    ) {
        if (rowIndex !in 0 until rows.size) return
        val row = rows[rowIndex]

        // Solo actualizar el contentRowId si se proporciona. NUNCA asignar null.
        if (contentRowId != null) {
            row.contentRowId = contentRowId
        }
        // A null cardType or cardSize keeps the row's current value.
        val targetCardType = cardType ?: row.cardType
        val targetCardSize = cardSize ?: row.cardSize
        // The shared presenter dimension cache is emptied only when the card type changes; a size
        // change alone leaves it.
        if (targetCardType != row.cardType) {
            try {
                LeanbackMoviePresenter.dimensionsCache.clear()
                "${row.cardType} a ${targetCardType}"
            } catch (e: Exception) {
                e.message
            }
        }

        row.cardType = targetCardType
        row.cardSize = targetCardSize
        // Null callbacks keep the existing ones instead of clearing them.
        onItemFocused?.let { row.onItemFocused = it }
        clickHandler?.let { row.onItemActivated = it }

        // Si el contenido no cambió, no hay nada que actualizar
        val currentAdapter = row.adapter as? LeanbackMovieAdapter
        // Before anything else runs, the current items and the new list are fingerprinted the same
        // way. Each starts from its item count and folds in, in order, each movie's cacheKey hash,
        // its watch status, and a 1 when it has a poster URL. For example, one movie with cacheKey
        // hash 7, watch status 2 and a poster gives ((1*31+7)*31+2)*31+1 = 36581, with Int wraparound on
        // overflow. When the fingerprints match and the title, showRating and card type are
        // unchanged, the method returns here, so a new rating or progress on the same movies is not
        // applied.
        if (currentAdapter != null) {
            var oldHash = currentAdapter.size()
            for (i in 0 until currentAdapter.size()) {
                val m = currentAdapter.get(i) as? Movie ?: continue
                oldHash = oldHash * 31 + m.id.hashCode()
                oldHash = oldHash * 31 + m.watchStatus.ordinal
                if (m.posterUrl != null) oldHash = oldHash * 31 + 1
            }
            var newHash = movies.size
            for (m in movies) {
                newHash = newHash * 31 + m.id.hashCode()
                newHash = newHash * 31 + m.watchStatus.ordinal
                if (m.posterUrl != null) newHash = newHash * 31 + 1
            }
            if (oldHash == newHash && currentAdapter.size() == movies.size &&
                (title.isNullOrBlank() || title == (row.runtimeTitle ?: row.title)) &&
                currentAdapter.showRating == showRating && currentAdapter.cardType == targetCardType
            ) {
                return
            }
        }

        val currentFocus = TVFocusManager.getInstance().getCurrentFocusedId()
        val focusInThisRow = currentFocus?.startsWith("${rowPrefix}_${rowIndex}_")
        val focusedPosition = if (currentFocus != null && currentFocus.contains("_row_")) {
            currentFocus.substringAfter("_").toIntOrNull()
        } else {
            null
        }

        // Blindaje del título
        if (!title.isNullOrBlank()) {
            try {
                val old = row.runtimeTitle
                row.runtimeTitle = title
                if (old != title) {
                    _rowTitlesVersion.value = System.currentTimeMillis()
                }
            } catch (e: Exception) {
            }
        }

        // A showRating or card type change rebuilds the whole row through replaceRow, and nothing
        // below runs in that case.
        try {
            val movieAdapter = row.adapter as? LeanbackMovieAdapter
            if (movieAdapter != null && (movieAdapter.showRating != showRating || movieAdapter.cardType != targetCardType)) {
                replaceRow(
                    rowIndex,
                    movies,
                    targetCardType,
                    targetCardSize,
                    rowPrefix,
                    showRating,
                    paddingStart,
                    paddingEnd,
                    row.onItemFocused,
                    row.onItemActivated
                )
                return
            }
        } catch (e: Exception) {
            e.message
        }

        // While the row is loading, the new list is dropped, not queued.
        if (row.isLoading) return

        val rowId = "${rowPrefix}_${rowIndex}"
        val upNavId = row.upNavigationId
        val downNavId = row.downNavigationId
        // The row is re-registered with its own up/down targets and the current row count.
        NavigationRulesManager.registerRow(
            rowIndex,
            rows.size,
            rowId,
            rowPrefix,
            upNavId,
            downNavId
        )

        if (currentAdapter != null) {
            try {
                val currentFocus = TVFocusManager.getInstance().getCurrentFocusedId()
                val focusWasInThisRow = currentFocus?.startsWith("${rowPrefix}_${rowIndex}_item_") == true

                try {
                    // Navigation is suppressed for 300 ms from now while items are swapped.
                    // Failures here and in preloading are ignored.
                    LeanbackNavigationHandler.suppressNavigationUntil(System.currentTimeMillis() + 300)
                } catch (e: Exception) {
                }
                // A failure is rethrown and caught by the outer handler, which skips the count
                // update and focus notification.
                try {
                    currentAdapter.updateMovies(movies)
                } catch (e: Exception) {
                    e.message
                    throw e
                }
                // Precargar las imágenes nuevas
                try {
                    ImagePreloader.getInstance().preloadImages(movies.map { it.posterUrl }.filter { it.isNotEmpty() }, PreloadPriority.MEDIUM)
                } catch (e: Exception) {
                }
                updateTotalRows()
                try { NavigationRulesManager.onItemCountChanged(rowIndex, rowPrefix, movies.size) } catch (e: Exception) {}

                // Guard: si el focus estaba aqui, restaurarlo si se perdio (vibecheck y content_rows nunca se tocan)
                if (focusWasInThisRow && currentFocus != null && !rowPrefix.startsWith("vibecheck_row") && !rowPrefix.startsWith("content_row")) {
                    if (!TVFocusManager.getInstance().isFocusable(currentFocus)) {
                        try { TVFocusManager.getInstance().requestFocus(0, currentFocus) } catch (e: Exception) {}
                    }
                }

                // Notificar cambio de foco con el nuevo item de la misma posición (solo si el foco estaba aqui)
                if (focusWasInThisRow && currentFocus != null) {
                    try {
                        val itemPosition = currentFocus.substringAfter("_item_").toIntOrNull()
                        if (itemPosition != null && itemPosition in movies.indices) {
                            val newMovie = movies[itemPosition]
                            val rowTitle = row.runtimeTitle ?: row.title
                            TVFocusManager.getInstance().notifyMovieFocused(newMovie, rowTitle)
                            TVFocusManager.getInstance().notifyMovieFocusedWithIndex(newMovie, rowTitle, rowIndex, itemPosition)
                        }
                    } catch (e: Exception) {
                        e.message
                    }
                }
            } catch (e: Exception) {
                e.message
            }
        }

        movies.size
    }

    /**
     * Vacía todas las filas del adaptador.
     */
    fun clearRows() {
        size()

        // Limpiar rows
        clear()

        rows.clear()
        size()
    }

    fun getRow(index: Int): LeanbackRow? {
        return if (index in 0 until rows.size) rows[index] else null
    }

    fun getRowCount(): Int = rows.size

    /**
     * Recarga una película desde la caché y actualiza su tarjeta en todas las filas de este adaptador.
     * Sin forceUpdate, las tarjetas cuyos datos visibles no cambiaron se dejan como están.
     */
    suspend fun refreshMovieCard(context: Context, cacheKey: String, forceUpdate: Boolean) {
        // A cache failure or miss ends the refresh with no changes.
        val updatedMovie = try {
            val cacheManager = MovieCacheManager.getInstance(context.applicationContext)
            val cachedMovies: Map<String, Movie> = cacheManager.getMoviesByIdFromRoom(listOf(cacheKey), true)
            cachedMovies[cacheKey]
        } catch (e: Exception) {
            null
        } ?: return

        // The same cacheKey can sit in several rows and positions; every match is checked.
        rows.forEachIndexed { _, row ->
            val movieAdapter = row.adapter as? LeanbackMovieAdapter ?: return@forEachIndexed
            for (i in 0 until movieAdapter.size()) {
                val current = movieAdapter.get(i) as? Movie
                if (current == null || current.id != cacheKey) continue
                // Without forceUpdate, a card is replaced only if one of these displayed fields
                // differs.
                if (!forceUpdate &&
                    current.posterUrl == updatedMovie.posterUrl &&
                    current.backdropUrl == updatedMovie.backdropUrl &&
                    current.logoUrl == updatedMovie.logoUrl &&
                    current.watchStatus == updatedMovie.watchStatus &&
                    current.rating == updatedMovie.rating &&
                    current.progress == updatedMovie.progress
                ) {
                    continue
                }
                try {
                    // Replacement runs on the Main dispatcher; a failure for one card does not
                    // stop the others.
                    withContext(Dispatchers.Main) {
                        movieAdapter.replace(i, updatedMovie)
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Elimina la fila indicada y reindexa las siguientes.
     */
    fun removeRow(index: Int) {
        if (index in 0 until rows.size) {
            remove(rows[index])
            rows.removeAt(index)
            // Later rows shift down so each rowIndex again equals its position in rows.
            for (i in index until rows.size) {
                rows[i].rowIndex = i
                NavigationRulesManager.registerRow(i, rows.size, "${rowPrefix}_$i", rowPrefix, rows[i].upNavigationId, rows[i].downNavigationId)
            }
            updateTotalRows()
            NavigationRulesManager.setTotalRowsForPrefix(rows.size, rowPrefix)
        }
    }

    /**
     * Reemplaza completamente una fila de contenido con una nueva configuración.
     *
     * Contrato:
     * - Usa esto si necesitas cambiar título/tipos/config.
     * - NO libera pools compartidos que pertenecen a otras rows.
     */
    fun replaceRow(
        rowIndex: Int,
        movies: List<Movie>,
        cardType: LeanbackCardType,
        cardSize: LeanbackCardSize?,
        prefix: String,
        showRating: Boolean,
        paddingStart: Int,
        paddingEnd: Int,
        onItemFocused: ((Movie) -> Unit)?,
        onItemActivated: ((Movie) -> Unit)?
    ) {
        if (rowIndex !in 0 until rows.size) return
        val row = rows[rowIndex]
        val targetCardSize = cardSize ?: row.cardSize
        if (cardType != row.cardType) {
            try {
                LeanbackMoviePresenter.dimensionsCache.clear()
                "${row.cardType} a $cardType"
            } catch (e: Exception) {
                e.message
            }
        }
        row.cardType = cardType
        row.cardSize = targetCardSize
        // No liberar pools aquí

        // Crear nuevo adapter para la fila
        val movieAdapter = LeanbackMovieAdapter(
            movies = movies,
            cardType = cardType,
            cardSize = targetCardSize,
            rowIndex = rowIndex,
            totalRows = rows.size,
            rowPrefix = prefix,
            showRating = showRating,
            cardSpacing = paddingEnd,
            initialPadding = paddingStart
        )

        // Configurar los listeners personalizados
        try {
            row.onItemFocused = onItemFocused
            row.onItemActivated = onItemActivated
        } catch (e: Exception) {
        }

        // Any failure in building or placing the new row is swallowed. The cardType, cardSize and
        // callbacks set above stay changed.
        try {
            // Preferir runtimeTitle previo si el row lo tenía
            val titleToUse = row.runtimeTitle ?: row.title
            // The new row keeps the old row's navigation targets, contentRowId and runtimeTitle.
            // onRowAssigned and the custom focus selector are not carried over.
            val newRow = LeanbackRow.createRow(
                title = titleToUse,
                movies = movies,
                numberId = rowIndex,
                totalRows = rows.size,
                cardType = cardType,
                cardSize = targetCardSize,
                prefix = prefix,
                showRating = showRating,
                paddingStart = paddingStart,
                paddingEnd = paddingEnd,
                upNavigationId = row.upNavigationId,
                downNavigationId = row.downNavigationId,
                onItemFocused = onItemFocused,
                onItemActivated = onItemActivated,
                onRowAssigned = null,
                customFocusSelector = null
            )
            newRow.contentRowId = row.contentRowId
            newRow.runtimeTitle = row.runtimeTitle
            // Reemplazar la fila existente conservando posición
            val realIndex = indexOf(row)
            // On a non-negative result the row is swapped at that index. Otherwise the new row is
            // appended at the end.
            if (realIndex >= 0) {
                replace(realIndex, newRow)
                rows[rowIndex] = newRow
                val newRowAdapter = newRow.adapter as? LeanbackMovieAdapter
                if (newRowAdapter != null) {
                    try {
                        newRowAdapter.notifyArrayItemRangeChanged(0, newRowAdapter.size())
                    } catch (e: Exception) {
                        e.message
                    }
                }
                // Notificar actualización del índice en la misma posición
                try { notifyArrayItemRangeChanged(realIndex, 1) } catch (e: Exception) { }
                movies.size
            } else {
                // Fallback: añadir al final si no se pudo localizar
                size()
                add(newRow)
                size()

                rows.add(newRow)
                updateTotalRows()
                try { notifyArrayItemRangeChanged(indexOf(newRow), 1) } catch (e: Exception) { }
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Actualiza el título mostrado de una fila por su contentRowId.
     * NUNCA modifica contentRowId (identidad).
     */
    fun setRowTitle(contentRowId: String, newTitle: String) {
        for (row in rows) {
            // Only the first row with this contentRowId is touched, and an identical title changes
            // nothing. The row is not rebuilt.
            if (row.contentRowId != contentRowId || row.runtimeTitle == newTitle) continue
            row.runtimeTitle = newTitle
            // Notificar solo cambio de título; no replaceRow evitando rehidratación
            _rowTitlesVersion.value = System.currentTimeMillis()
            break
        }
    }

    /**
     * Propaga el número total de filas a cada fila.
     */
    fun updateTotalRows() {
        // Only the rows are updated here; the navigation rules total is set separately by
        // addContentRow.
        val totalRows = rows.size
        for (row in rows) {
            row.totalRows = totalRows
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: LeanbackRowAdapter? = null

        // Un adaptador por pantalla
        private val screenAdapters = mutableMapOf<String, LeanbackRowAdapter>()

        fun getInstance(): LeanbackRowAdapter {
            // Double-checked locking on the volatile field creates at most one global instance.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: LeanbackRowAdapter().also { INSTANCE = it }
            }
        }

        fun getForScreen(screenKey: String): LeanbackRowAdapter {
            // One adapter per key, created on the first request and reused afterwards.
            return screenAdapters.getOrPut(screenKey) { LeanbackRowAdapter() }
        }

        fun getAdapterForScreen(screenKey: String): LeanbackRowAdapter = getForScreen(screenKey)

        fun getAdapterForScreenBlocking(screenKey: String): LeanbackRowAdapter = getForScreen(screenKey)

        /**
         * Actualiza la tarjeta de la película en el adaptador global y en los de todas las pantallas.
         */
        suspend fun refreshMovieCardInAllAdapters(context: Context, cacheKey: String) {
            // Runs for the global instance, then for each screen adapter in turn, never with
            // forceUpdate.
            INSTANCE?.refreshMovieCard(context, cacheKey, false)
            for (adapter in screenAdapters.values.toList()) {
                adapter.refreshMovieCard(context, cacheKey, false)
            }
        }

        fun clearAll() {
            INSTANCE?.clearRows()
            // Dropping the instance makes the next getInstance build a fresh adapter.
            INSTANCE = null
            for (adapter in screenAdapters.values) {
                adapter.clearRows()
            }
            screenAdapters.clear()
        }
    }
}
