/*
 * Builds the two row types of a remote-navigable debug list: a collapsible section header and an
 * entry row that shows a title and a year. Both register with tvFocusable in the area
 * "simkl_debug_area" and get explicit UP and DOWN targets instead of spatial search. Both also
 * report their y offset within the parent column through onPositioned. The caller uses those
 * offsets to scroll to the focused row, and it owns the expanded state and the focus targets past
 * each list's ends.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * Holds no expanded state itself. isExpanded only picks the arrow icon, and onToggle must flip the
 * caller's state. upFocusId and downFocusId are used exactly as passed, so the caller has to
 * change downFocusId when the section opens, closes or becomes empty.
 */
@Composable
fun ExpandableSection(
    title: String,
    isExpanded: Boolean,
    onToggle: () -> Unit,
    focusId: String,
    currentFocusId: String?,
    upFocusId: String,
    downFocusId: String,
    onPositioned: (Int) -> Unit
) {
    // Header row: reports its vertical position so the list can scroll to it when focused
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .tvFocusable(
                focusId = focusId,
                areaId = "simkl_debug_area",
                navigationRules = mapOf(
                    NavigationDirection.UP to upFocusId,
                    NavigationDirection.DOWN to downFocusId
                ),
                onActivate = onToggle
            )
            .onGloballyPositioned { coordinates ->
                onPositioned(coordinates.positionInParent().y.toInt())
            }
            .background(Pal.surfaceVariant),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The arrow button and the row's onActivate both call the same onToggle, so the section
        // can be toggled either by click or by the focus system's activation.
        IconButton(onClick = onToggle) {
            Icon(
                imageVector = if (isExpanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                contentDescription = null,
                tint = Pal.textPrimary
            )
        }
        // The title is clipped to one line with an ellipsis, which keeps the header height
        // constant however long the count text gets.
        Text(
            text = title,
            color = Pal.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Each row's neighbours are found by index arithmetic on idPrefix, not by lookup. Example with
 * prefix simkl_debug_show_ and count 3: index 0 goes UP to headerFocusId and DOWN to
 * simkl_debug_show_1. Index 2 goes UP to simkl_debug_show_1 and DOWN to nextFocusId. With count 1,
 * the single row links headerFocusId and nextFocusId directly.
 */
@Composable
fun movieItem(
    movie: Movie,
    index: Int,
    currentFocusId: String?,
    count: Int,
    nextFocusId: String,
    // Each list registers its rows under its own prefix: simkl_debug_movie_, _show_ or _anime_.
    idPrefix: String = "simkl_debug_movie_",
    // Up from the first row returns to this list's own header.
    headerFocusId: String = "simkl_debug_movies_dropdown",
    onPositioned: (Int) -> Unit
) {
    // The caller stores this row's position under its own key, built from the same prefix and
    // index. If that key and this id differ, focusing the row finds no stored position and the
    // list does not scroll to it.
    val itemId = "$idPrefix$index"

    // No onActivate is passed, so entry rows can take focus but do nothing when activated.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .tvFocusable(
                focusId = itemId,
                areaId = "simkl_debug_area",
                navigationRules = mapOf(
                    NavigationDirection.UP to (if (index > 0) "$idPrefix${index - 1}" else headerFocusId),
                    NavigationDirection.DOWN to (if (index < count - 1) "$idPrefix${index + 1}" else nextFocusId)
                )
            )
            .onGloballyPositioned { coordinates ->
                onPositioned(coordinates.positionInParent().y.toInt())
            }
            .background(Pal.surfaceVariant),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = movie.title,
            modifier = Modifier.padding(8.dp),
            color = Pal.textPrimary,
            fontSize = 16.sp
        )
        // Together with the 8dp end padding of the title and the 8dp start padding of the year,
        // this spacer leaves 24dp between the two texts.
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = movie.year,
            modifier = Modifier.padding(8.dp),
            color = Pal.textSecondary,
            fontSize = 14.sp
        )
    }
}
