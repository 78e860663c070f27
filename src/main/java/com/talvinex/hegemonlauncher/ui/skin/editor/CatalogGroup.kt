/*
 * Holds one schema group's id, display title and its catalog entries.
 */
package com.talvinex.hegemonlauncher.ui.skin.editor

class CatalogGroup(
    private val id: String,
    private val title: String,
    val entries: List<CatalogEntry>,
)
