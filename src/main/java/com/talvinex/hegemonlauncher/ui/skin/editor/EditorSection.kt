package com.talvinex.hegemonlauncher.ui.skin.editor

/**
 * A titled group of catalog entries shown in the skin editor.
 */
class EditorSection(
    val id: String,
    val titleKey: String,
    val descriptionKey: String?,
    val advanced: Boolean,
    val entries: List<CatalogEntry>
) {
    /**
     * Always null; no constructor parameter sets it.
     */
    val titleSuffix: String? = null
}
