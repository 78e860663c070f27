/*
 * Renders a horizontally scrolling row of cast cards for D-pad navigation. CastCarousel works out
 * one shared prefix and gives each card its index, the list size and that prefix. CastMemberItem
 * turns these into its own focus id and the ids of its left and right neighbours. Because every
 * card builds its ids from the same prefix and consecutive indices, each LEFT/RIGHT target matches
 * an id that another card in the row registers. Each card also reports its position under its
 * focus id, and the whole row does the same under a section id when a media id is given.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.talvinex.hegemonlauncher.model.CastMember
import com.talvinex.hegemonlauncher.ui.components.position.trackElementPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * Horizontal row of cast cards (round photo, name, role). Card i has the focus id
 * "[castMemberFocusId]_i" ("cast_member_i" without one); UP leads to [playButtonFocusId], DOWN to
 * [toggleButtonFocusId], LEFT/RIGHT to the neighbouring cards. OK calls [onPersonSelected].
 * With a [mediaId] the row's position is tracked as "section_cast_[mediaId]" for the detail
 * screen's scroll helper. [tmdbId] is the caller's row key (0 on detail screens, 3 for the search
 * people row); the row itself does not read it.
 */
@Composable
fun CastCarousel(
    cast: List<CastMember>,
    tmdbId: Int,
    onPersonSelected: (CastMember) -> Unit,
    playButtonFocusId: String? = null,
    toggleButtonFocusId: String? = null,
    castMemberFocusId: String? = null,
    mediaId: String? = null,
) {
    // This prefix serves as both the focus area and the base of every card id. Two rows left on
    // the default would both register ids such as cast_member_0.
    val prefix = castMemberFocusId ?: "cast_member"
    val rowModifier = Modifier.fillMaxWidth()
    LazyRow(
        modifier = if (mediaId != null) rowModifier.trackElementPosition("section_cast_$mediaId") else rowModifier,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The key joins id and index, so a member listed twice still gets distinct keys: id 42 at
        // positions 1 and 3 gives 42_1 and 42_3. The prefix is passed twice, as the neighbour
        // prefix and as the area id.
        itemsIndexed(cast, key = { index, member -> "${member.id}_$index" }) { index, member ->
            CastMemberItem(
                member, index, cast.size, prefix, prefix, playButtonFocusId, toggleButtonFocusId,
                "${prefix}_$index", { onPersonSelected(member) },
            )
        }
    }
}

/**
 * One cast card: the profile photo in a circle (the initial letter when there is none), the name and
 * the character below. [focusId] is registered in [areaId]; LEFT/RIGHT go to "[focusPrefix]_(index∓1)"
 * within [total] cards.
 */
@Composable
fun CastMemberItem(
    member: CastMember,
    index: Int,
    total: Int,
    focusPrefix: String,
    areaId: String,
    upFocusId: String?,
    downFocusId: String?,
    focusId: String,
    onClick: () -> Unit,
) {
    // Only directions that have a target go into the map. A null up or down id leaves that
    // direction out instead of mapping it to anything.
    val navigation = buildMap {
        upFocusId?.let { put(NavigationDirection.UP, it) }
        downFocusId?.let { put(NavigationDirection.DOWN, it) }
        // With total 3, card 0 gets only RIGHT to _1, card 2 only LEFT to _1, and card 1 gets
        // both. A single card gets neither.
        if (index > 0) put(NavigationDirection.LEFT, "${focusPrefix}_${index - 1}")
        if (index < total - 1) put(NavigationDirection.RIGHT, "${focusPrefix}_${index + 1}")
    }
    // The fixed 120dp width keeps every card the same size. Long names and roles are cut with an
    // ellipsis instead of widening the card.
    Column(modifier = Modifier.width(120.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The background comes after clip, so it is drawn as a circle. tvFocusable sits before the
        // clip, so it is given CircleShape directly for its own focus shape.
        Box(
            modifier = Modifier
                .size(100.dp)
                .tvFocusable(
                    focusId = focusId,
                    areaId = areaId,
                    navigationRules = navigation,
                    onActivate = onClick,
                    shape = CircleShape,
                )
                .trackElementPosition(focusId)
                .clip(CircleShape)
                .background(Pal.surface),
            contentAlignment = Alignment.Center,
        ) {
            val url = member.profilePath
            // A null, empty or whitespace-only path shows the initial and skips the image load.
            if (!url.isNullOrBlank()) {
                GlideImage(
                    imageModel = { url },
                    modifier = Modifier.fillMaxSize(),
                    imageOptions = ImageOptions(contentScale = ContentScale.Crop),
                )
            } else {
                // trim drops leading spaces, so " Ann" shows "A". A blank name gives an empty
                // string and leaves the circle empty.
                Text(
                    text = member.name.trim().take(1).uppercase(),
                    color = Pal.textSecondary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineMedium,
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        Text(
            text = member.name,
            color = Pal.textPrimary,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        // A blank character leaves out the whole role line, so that card is one line shorter than
        // the others.
        if (member.character.isNotBlank()) {
            Text(
                text = member.character,
                color = Pal.textSecondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
