/*
 * Describes one item row of a server, deleted along with its parent server row, with title_norm
 * computed from the title when no value is passed. mergeWith builds the row to write by taking
 * fields from an incoming row and filling its gaps from the stored row. The DAO's
 * upsertPreservingCatalog calls it before upserting.
 */
package com.talvinex.hegemonlauncher.mediaserver.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import com.talvinex.hegemonlauncher.mediaserver.ItemTech
import com.talvinex.hegemonlauncher.mediaserver.common.TitleNorm

/**
 * The indices serve the DAO's lookups by server, TMDB id with kind, normalized title, timestamps
 * and library; the three-column key lets one remote id appear under several kinds.
 */
@Entity(
    tableName = "media_server_items",
    primaryKeys = ["server_uid", "remote_id", "kind"],
    foreignKeys = [
        ForeignKey(
            entity = MediaServerEntity::class,
            parentColumns = ["uid"],
            childColumns = ["server_uid"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("server_uid"), Index("server_uid", "tmdb_id", "kind"), Index("server_uid", "tmdb_id"), Index("title_norm"), Index("tmdb_id", "kind"), Index("updated_at"), Index("library_id"), Index("crawled_at")],
)
/**
 * titleNorm is derived only at construction, and a data-class copy() that changes title keeps the
 * old titleNorm unless it is passed too.
 */
data class MediaServerItemEntity(
    @ColumnInfo(name = "server_uid") val serverUid: String,
    @ColumnInfo(name = "remote_id") val remoteId: String,
    val kind: String,
    @ColumnInfo(name = "tmdb_id") val tmdbId: Int,
    @ColumnInfo(name = "imdb_id") val imdbId: String?,
    val title: String,
    @ColumnInfo(name = "updated_at") val updatedAt: Long,
    val year: Int? = null,
    @ColumnInfo(name = "added_at") val addedAt: Long = 0,
    val rating: Double? = null,
    @ColumnInfo(name = "is_4k") val is4k: Boolean = false,
    val poster: String? = null,
    val backdrop: String? = null,
    val logo: String? = null,
    @ColumnInfo(name = "library_id") val libraryId: String? = null,
    @ColumnInfo(name = "crawled_at") val crawledAt: Long = 0,
    @ColumnInfo(name = "title_norm") val titleNorm: String = TitleNorm.normalize(title),
    val tech: String? = null,
) {
    /**
     * Fills what this row lacks from [existing]: missing values and unset timestamps take the stored ones,
     * `is4k` keeps the stored flag unless this row was crawled, and the tech details of both rows are merged.
     */
    fun mergeWith(existing: MediaServerItemEntity?): MediaServerItemEntity {
        // With no stored row, the incoming row is written unchanged.
        if (existing == null) return this
        // Fields not listed here, such as title, tmdbId, imdbId and updatedAt, always come from
        // this row. Example: incoming year null, addedAt 0, crawledAt 0 and is4k false, against
        // stored 2019, 1700, 1800 and true, gives 2019, 1700, 1800 and true.
        return copy(
            year = year ?: existing.year,
            addedAt = if (addedAt > 0) addedAt else existing.addedAt,
            rating = rating ?: existing.rating,
            is4k = if (crawledAt > 0) is4k else existing.is4k,
            poster = poster ?: existing.poster,
            backdrop = backdrop ?: existing.backdrop,
            logo = logo ?: existing.logo,
            libraryId = libraryId ?: existing.libraryId,
            crawledAt = if (crawledAt > 0) crawledAt else existing.crawledAt,
            tech = when (val current = ItemTech.fromJson(tech)) {
                // If this row's tech does not parse (fromJson returns null), the stored string is
                // kept as it is.
                null -> existing.tech
                else -> current.merge(ItemTech.fromJson(existing.tech)).toJson()
            },
        )
    }
}
