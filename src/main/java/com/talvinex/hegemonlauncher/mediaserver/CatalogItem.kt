package com.talvinex.hegemonlauncher.mediaserver

/**
 * A catalog entry: the item plus its added time, rating, 4K flag and format info.
 *
 * @property addedAt when the item was added.
 * @property rating the item's rating, when present.
 * @property is4k whether the item is 4K.
 * @property tech format info, when known.
 */
data class CatalogItem(
    val item: RecentItem,
    val addedAt: Long,
    val rating: Double?,
    val is4k: Boolean,
    val tech: ItemTech?,
)
