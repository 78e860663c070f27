/*
 * Stores the extended details of one movie as a Room row linked to its MovieEntity by movie_id.
 * Genres, cast and crew are kept as JSON text, and isFullyLoaded marks whether the detail fetch
 * completed. The only helper re-targets an existing row at a different movie.
 */
package com.talvinex.hegemonlauncher.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

// Movie Detail Entity
@Entity(
    tableName = "movie_details",
    primaryKeys = ["id"],
    foreignKeys = [
        ForeignKey(
            entity = MovieEntity::class,
            parentColumns = ["id"],
            childColumns = ["movie_id"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [
        Index(value = ["movie_id"], unique = true)
    ]
)
/**
 * One row per movie_id (unique index). Inserting needs an existing MovieEntity id, and
 * deleting that movie deletes this row.
 */
data class MovieDetailEntity(
    @ColumnInfo(name = "id") val id: Int,
    @ColumnInfo(name = "movie_id") val movieId: Int,
    @ColumnInfo(name = "genres_json") val genresJson: String?,
    @ColumnInfo(name = "cast_json") val castJson: String?,
    @ColumnInfo(name = "crew_json") val crewJson: String?,
    @ColumnInfo(name = "director") val director: String?,
    @ColumnInfo(name = "runtime") val runtime: Int?,
    @ColumnInfo(name = "tagline") val tagline: String?,
    @ColumnInfo(name = "homepage") val homepage: String?,
    @ColumnInfo(name = "trailer_url") val trailerUrl: String?,
    @ColumnInfo(name = "budget") val budget: Long?,
    @ColumnInfo(name = "revenue") val revenue: Long?,
    @ColumnInfo(name = "status") val status: String?,
    @ColumnInfo(name = "is_fully_loaded") val isFullyLoaded: Boolean
) {
    companion object {
        /**
         * Returns a copy with only movieId changed and id kept. For example, a row with id 5 and
         * movieId 3 becomes id 5 and movieId 8. The new movie_id must exist in movies and must not
         * already be used by another detail row.
         */
        fun withMovieId(entity: MovieDetailEntity, movieId: Int): MovieDetailEntity {
            return entity.copy(movieId = movieId)
        }
    }
}
