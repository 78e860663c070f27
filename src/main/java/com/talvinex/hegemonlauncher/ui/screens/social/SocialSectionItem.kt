/*
 * Renders one social section as a bold title above a clipped, fixed-height slot holding a row of
 * tiny poster cards. Invoked with an index into items, it builds focus ids of the form
 * prefix_index_item_i for that row's cards. The most recently focused id is written into the
 * shared lastFocusId state. Clicks and item actions pass the movie, together with that stored id,
 * to onMovieClick. Only the first row receives the current sub-tab value as its previous-row focus
 * id.
 */
package com.talvinex.hegemonlauncher.ui.screens.social

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRow
import com.talvinex.hegemonlauncher.ui.components.movierow.PresentationType
import com.talvinex.hegemonlauncher.ui.skin.Pal
import kotlinx.collections.immutable.toImmutableList

class SocialSectionItem(
    private val items: List<SocialSection>,
    private val sections: List<SocialSection>,
    private val onMovieClick: (Movie, String) -> Unit,
    private val rowPrefix: String,
    private val subTab: MutableState<String>,
    private val lastFocusId: MutableState<String>
) {
    @Composable
    operator fun invoke(index: Int) {
        // The title, movies, room id and notes all come from this entry of items, while the row
        // count handed to MovieRow comes from sections.
        val section = items[index]
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = section.title, color = Pal.colorG,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(start = 48.dp, bottom = 8.dp)
            )
            // The slot is ROW_SLOT_HEIGHT tall and clipped, while the row inside is CARD_HEIGHT
            // tall and anchored bottom-start. Any extra height therefore stays empty above the
            // cards, and anything taller is cut off.
            Box(
                modifier = Modifier.fillMaxWidth().height(
                    ROW_SLOT_HEIGHT.dp
                ).clipToBounds(),
                contentAlignment = Alignment.TopStart
            ) {
                // Both onMovieClick and onItemAction report the stored lastFocusId, not the
                // clicked card's own position. For index 2 and prefix "friends", an empty store
                // yields "friends_2_item_0". The overlay shows the section's note for the movie's
                // id and nothing when there is none.
                MovieRow(
                    title = "",
                    movies = section.movies.toImmutableList(),
                    onMovieClick = { movie ->
                        val fid = lastFocusId.value
                        // Without a remembered focus the first card of this row is used.
                        onMovieClick(movie, fid.ifEmpty { "${rowPrefix}_${index}_item_0" })
                    },
                    onFocus = { _, i -> val fid: String? = "${rowPrefix}_${index}_item_$i"
                        if (fid != null) {
                            // Every row invoked through this instance writes to the same state, so
                            // it holds whichever card in any row received focus last.
                            lastFocusId.value = fid
                        }
                    },
                    rowIndex = index,
                    rowCount = sections.size,
                    modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth().height(
                        CARD_HEIGHT.dp
                    ),
                    rowId = rowPrefix,
                    cardType = CardType.POSTER,
                    cardSize = CardSize.TINY,
                    presentationType = PresentationType.INFO_CARD,
                    onItemAction = { movie: Movie, _: Int ->
                        val fid = lastFocusId.value
                        onMovieClick(movie, fid.ifEmpty { "${rowPrefix}_${index}_item_0" })
                    },
                    previousRowFocusId = if (index == 0) subTab.value else null,
                    contextRoomIdHex = section.roomIdHex,
                    cardOverlay = { movie, _ -> section.notes[movie.id]?.let { Text(it, color = Pal.colorG, fontSize = 12.sp) } }
                )
            }
        }
    }
}
