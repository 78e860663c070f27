/*
 * Immutable settings for one row of content cards, pairing a ContentSource selection with card
 * type, presentation and size from the movierow components.
 */
package com.talvinex.hegemonlauncher.model

import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.PresentationType

/**
 * By default the row is enabled, uses POSTER cards of MEDIUM size, has itemCount 60, hides ratings
 * and sits at position 0. presentationType and cardSize may be null.
 */
data class ContentRow(
    val id: String,
    val title: String,
    val source: ContentSource,
    val sourceId: String = "",
    val sourceList: String = "",
    val displayType: CardType = CardType.POSTER,
    val presentationType: PresentationType? = null,
    val cardSize: CardSize? = CardSize.MEDIUM,
    val itemCount: Int = 60,
    val enabled: Boolean = true,
    val showRating: Boolean = false,
    val position: Int = 0
)
