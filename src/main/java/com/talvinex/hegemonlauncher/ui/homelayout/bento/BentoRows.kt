/*
 * Holds the content rows behind the ROW1 and ROW2 tiles and, for a row list, orders it or lists
 * its titles after dropping every row whose sourceId or sourceList is "friends_recs_new".
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento

import com.talvinex.hegemonlauncher.model.ContentRow

class BentoRows(
    val row1: ContentRow?,
    val row2: ContentRow?,
) {
    fun getRow(kind: BentoKind): ContentRow? = when (kind) {
        BentoKind.ROW1 -> row1
        BentoKind.ROW2 -> row2
        else -> null
    }

    companion object {
        /** The rows in the order the tiles' source options list them (see [visibleTitles]). */
        fun order(rows: List<ContentRow>): List<ContentRow> = withoutFriendsRecs(rows)

        private fun withoutFriendsRecs(rows: List<ContentRow>): List<ContentRow> {
            return rows.filter {
                it.sourceId != "friends_recs_new" && it.sourceList != "friends_recs_new"
            }
        }

        fun visibleTitles(rows: List<ContentRow>, content: Map<String, List<*>>): List<String> {
            // A row is visible only if it is enabled and its id maps to a non-empty list in
            // content; an id missing from content counts as empty.
            val visible = rows.filter { it.enabled && !content[it.id].isNullOrEmpty() }
            return withoutFriendsRecs(visible).map { it.title }
        }
    }
}
