package com.talvinex.hegemonlauncher.ui.components.focusoverlay

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.util.AppLogger

private const val TAG = "FocusOverlayDebug"

// Lowercase focus IDs of the filter dropdowns
private val FILTER_DROPDOWN_FOCUS_IDS = setOf(
    "filter_year_single",
    "filter_year_decade",
    "filter_year_from",
    "filter_year_to",
    "filter_rating_quality",
    "filter_rating_from",
    "filter_rating_to",
    "filter_language",
    "filter_runtime_category",
    "filter_runtime_from",
    "filter_runtime_to",
    "filter_include_adult"
)

/**
 * Determines the appropriate shape for a given focus ID type.
 */
fun resolveShape(focusId: String): RoundedCornerShape {
    // Logged here only on cache misses
    AppLogger.d(TAG, "   Original state calls resolveShape($focusId)")
    // Matching is case-insensitive and uses substrings, so "tab" also matches "table". The first
    // matching branch wins.
    val id = focusId.lowercase()
    return when {
        // Top nav & Modal Tab Bars
        id.startsWith("citadel_tab_") || id.startsWith("citadel_sort_") || id == "citadel_server" -> Shp.shapeA

        // Reorder & refresh
        id.startsWith("reorder_") || id.startsWith("refresh_") -> CircleShape

        // Filter dropdown focus IDs
        id in FILTER_DROPDOWN_FOCUS_IDS -> Shp.shapeL
        // This comes before the cast/profile and button rules. "cast_item_3" therefore gets
        // getShapeL(), not CircleShape.
        id.contains("_item_") || id.contains("viewport") -> Shp.shapeL
        // This is checked before "tab", so "streaming_tab" gets getShapeH().
        id.contains("streaming") -> Shp.shapeH

        // Cast & Profile
        id.contains("cast") -> CircleShape
        id.contains("profile") -> CircleShape
        id.contains("actor") -> CircleShape
        id.contains("person") -> CircleShape
        id.contains("people") -> CircleShape

        // Player Nav Buttons
        id.startsWith("player_") && id.endsWith("_btn") && id != "player_error_back_btn" -> CircleShape

        // Standard UI Elements
        id.contains("button") -> CircleShape
        id.contains("tab") -> CircleShape
        // This precedes the card and tile rules, so "nav_card" is a circle.
        id.contains("nav") -> CircleShape

        // Spotlight/Banner
        id.contains("spotlight") -> Shp.shapeC
        id.contains("banner") -> Shp.shapeC
        id.contains("hero") -> Shp.shapeC
        id.contains("featured") -> Shp.shapeC

        // Channel Guide
        id.contains("channel_prog") -> Shp.shapeL

        // Quick Apps
        id.contains("quick_app") -> Shp.shapeC

        // Chips, Tags, Pills, Badges
        id.contains("chip") -> Shp.shapeF
        id.contains("tag") -> Shp.shapeF
        id.contains("pill") -> Shp.shapeF
        id.contains("badge") -> Shp.shapeF

        // Content Cards
        id.contains("card") -> Shp.shapeJ
        id.contains("tile") -> Shp.shapeJ

        // Search/filter
        id.contains("search") -> Shp.shapeH
        // Dropdown IDs listed in FILTER_DROPDOWN_FOCUS_IDS were already matched above. Only other
        // "filter" IDs reach this rule.
        id.contains("filter") -> Shp.shapeH

        // Default
        else -> Shp.shapeJ
    }
}

/**
 * The focus ring shape for [focusId] when the element gives none: the shape the overlay uses
 * for that id.
 */
fun defaultFocusShape(focusId: String): Shape = FocusOverlayManager.getInstance().getShape(focusId)
