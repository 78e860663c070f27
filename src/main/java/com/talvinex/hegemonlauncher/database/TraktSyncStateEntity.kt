package com.talvinex.hegemonlauncher.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Estado de sincronización con Trakt
 * Almacena los timestamps de la última actividad para cada tipo de dato
 */
@Entity(tableName = "trakt_sync_state")
data class TraktSyncStateEntity(
    @PrimaryKey
    val id: Int = 1,
    // === PELÍCULAS ===
    val moviesWatchedAt: String? = null,           // Última película vista
    val moviesPausedAt: String? = null,            // Último progreso de película
    val moviesCollectedAt: String? = null,         // Última película coleccionada
    val moviesRatedAt: String? = null,             // Última película puntuada
    val moviesWatchlistedAt: String? = null,       // Última película watchlist
    val moviesRecommendationsAt: String? = null,   // Última recomendación de película
    val moviesHiddenAt: String? = null,            // Última película oculta
    // === SERIES ===
    val episodesWatchedAt: String? = null,         // Último episodio visto
    val episodesPausedAt: String? = null,          // Último progreso de episodio
    val episodesCollectedAt: String? = null,       // Último episodio coleccionado
    val episodesRatedAt: String? = null,           // Último episodio puntuado
    val episodesWatchlistedAt: String? = null,     // Último episodio watchlist
    val showsRatedAt: String? = null,              // Última serie puntuada
    val showsWatchlistedAt: String? = null,        // Última serie watchlist
    val showsRecommendationsAt: String? = null,    // Última recomendación de serie
    val showsHiddenAt: String? = null,             // Última serie oculta
    // === TEMPORADAS ===
    val seasonsRatedAt: String? = null,            // Última temporada puntuada
    val seasonsWatchlistedAt: String? = null,      // Última temporada watchlist
    val seasonsHiddenAt: String? = null,           // Última temporada oculta
    // === LISTAS ===
    val listsUpdatedAt: String? = null,            // Última lista actualizada
    val listsLikedAt: String? = null,              // Última lista likeed
    // === WATCHLIST GLOBAL ===
    val watchlistUpdatedAt: String? = null,        // Última actualización watchlist
    // === RECOMENDACIONES ===
    val recommendationsUpdatedAt: String? = null,  // Última actualización recomendaciones
    // === COMENTARIOS ===
    val commentsLikedAt: String? = null,           // Último comentario likeed
    // === CUENTA ===
    val accountSettingsAt: String? = null,         // Último cambio en settings
    // === METADATOS DE SINCRONIZACIÓN ===
    val lastFullSyncAt: Long = 0L,                 // Última sincronización completa
    val lastSyncAt: Long = 0L,                     // Última sincronización (completa o rápida)
    val lastActivitiesHash: String? = null,        // Hash de last_activities
    val fullSyncRequired: Boolean = false,         // Si necesita sincronización completa
    // === CONTROL DE CACHE VERSION ===
    val syncVersion: Int = CURRENT_SYNC_VERSION,   // Versión actual del estado de sync generado
    val allActivitiesAt: String? = null,
    // === HISTÓRICO DE VISTOS ===
    val lastWatchedEpisodeId: String? = null,      // ID del último episodio visto sincronizado
    val lastWatchedEpisodeTimestamp: String? = null, // Campo at del último episodio visto sincronizado
    val watchedEpisodesCount: Int = 0,             // Cantidad de episodios vistos recuperados
    val lastWatchedMovieId: String? = null,        // ID de la última película vista sincronizada
    val lastWatchedMovieTimestamp: String? = null, // Campo at de la última película vista sincronizada
    val watchedMoviesCount: Int = 0,               // Cantidad de películas vistas recuperadas
    val lastWatchedShowId: String? = null,         // ID de la última serie vista recuperada
    val lastWatchedShowTimestamp: String? = null,  // Timestamp de la última serie vista recuperada
    val watchedShowsCount: Int = 0,                // Cantidad de series vistas recuperadas
    // === CAMPOS DE AUDITORÍA ===
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis()
) {
    // Every state built without an explicit id gets primary key 1, so these states all share one
    // row of the table. createDefault() gives that row with every activity timestamp null,
    // lastFullSyncAt and lastSyncAt at 0 and fullSyncRequired true. The bare constructor instead
    // leaves fullSyncRequired false. createdAt and updatedAt take the clock time only when the
    // constructor runs; copy() carries both over unchanged, so updatedAt moves only when it is
    // passed explicitly.
    companion object {
        /**
         * This is the default for syncVersion, so only newly built entities pick it up. Rows
         * already stored keep the number they were saved with, and copy() of such a row keeps it
         * too. A stored syncVersion below this constant therefore marks state written before the
         * constant was raised.
         */
        const val CURRENT_SYNC_VERSION = 1

        /**
         * Crea un estado inicial vacío que requiere sincronización completa
         */
        fun createDefault() = TraktSyncStateEntity(fullSyncRequired = true)
    }
}
