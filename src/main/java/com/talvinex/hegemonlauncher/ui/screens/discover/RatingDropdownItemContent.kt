/*
 * Adds one RatingItem per rating to a lazy list and wires clicks and D-pad navigation through
 * string focus ids built from the dropdown's focusId. Each item's id is `${focusId}_item_$index`.
 * A click reports the rating, collapses the dropdown and moves focus to the next control in the
 * from, to, apply chain.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection.DOWN
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection.LEFT
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection.RIGHT
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection.UP
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/**
 * 评分下拉菜单项的内容构建器
 */
internal fun LazyListScope.rateDropdownItemContent(
    ratings: List<String>,
    selectedRating: String,
    onRatingSelected: (String) -> Unit,
    focusId: String,
    expanded: MutableState<Boolean>,
    items: List<String>,
) {
    // Keys like "4.5_2" stay unique even when a rating repeats, because the index is appended;
    // every item shares a null content type.
    items(
        count = items.size,
        key = { index -> itemKey(index, items[index]) },
        contentType = { index -> itemType(index) },
        itemContent = {
            val rating = items[it]
            RatingItem(
                rating = rating,
                isSelected = selectedRating == rating,
                onClick = {
                    onRatingSelected(rating)
                    expanded.value = false

                    when {
                        // The from dropdown passes its matching to dropdown id to w_2.v, e.g.
                        // "m_rating_from_dropdown" becomes "m_rating_to_dropdown". The to dropdown
                        // passes the apply button id instead, and any other id refocuses its own
                        // button.
                        focusId.contains("_rating_from_dropdown") -> w_2.v(TVFocusManager.Companion, focusId.replace("_rating_from_dropdown", "_rating_to_dropdown"), 0L)
                        focusId.contains("_rating_to_dropdown") -> w_2.v(TVFocusManager.Companion, focusId.replace("_rating_to_dropdown", "_rating_apply_button"), 0L)
                        else -> TVFocusManager.getInstance().requestFocusNow(focusId)
                    }
                },
                focusId = "${focusId}_item_$it",
                customNavigation =
                    buildMap {
                        // Up from the first item returns to the dropdown button.
                        put(UP, if (it > 0) "${focusId}_item_${it - 1}" else focusId)
                        // Down past the last item jumps to the apply button, e.g.
                        // "m_rating_to_dropdown" becomes "m_rating_apply_button".
                        put(DOWN, if (it < ratings.lastIndex) "${focusId}_item_${it + 1}" else focusId.replace(if (focusId.contains("from")) "from_dropdown" else "to_dropdown", "apply_button"))
                        when {
                            // Left and right link the two dropdown buttons; ids containing neither
                            // part get no horizontal override.
                            focusId.contains("_rating_from_") -> put(RIGHT, focusId.replace("_rating_from_", "_rating_to_"))
                            focusId.contains("_rating_to_") -> put(LEFT, focusId.replace("_rating_to_", "_rating_from_"))
                        }
                    },
            )
        },
    )
}
