/*
 * Renders a stream card's body from one StreamItem as a vertical stack: cache mark and quality,
 * HDR and audio, codec and source, size and seeders, and audio languages, followed by title and
 * addon info that a weighted spacer pushes to the bottom. Most optional pieces are skipped when
 * their field is empty or the seeder count is not positive. Bullet separators appear only where
 * the text on both sides is present. Colors come from Pal and the current skin palette, and
 * isFocused only changes the alpha of the two bottom texts.
 */
package com.talvinex.hegemonlauncher.ui.screens.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.data.addon.StreamItem
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder

/** Content of a stream card. */
internal class StreamCardContent(val stream: StreamItem, val isFocused: Boolean) {
    @Composable
    operator fun invoke() {
            // fillMaxSize gives the column the card's full height, which the weighted spacer
            // further down needs as room to absorb; children are separated by 2 dp.
            Column(
                modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // Row: Quality/Resolution (first line)
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The cache mark is drawn before the quality text only when isCached is true.
                if (stream.isCached) {
                    Text("\u26A1", modifier = Modifier.padding(end = 6.dp), color = Pal.highlight, fontSize = 16.sp)
                }
                // An empty quality is shown as "?", so the headline is never blank; for example,
                // "" renders "?" and "1080p" renders as is.
                Text(
                    stream.quality.takeIf { it.isNotEmpty() } ?: "?",
                    color = Pal.textPrimary, fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 32.sp
                )
                }

                // HDR + Audio on the same line
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The HDR text and its trailing bullet appear only when hdrInfo is non-empty.
                if (stream.hdrInfo.isNotEmpty()) {
                    val hdrInfoText = stream.hdrInfo

                    // Determine HDR info color based on content
                    val hdrColor = when {
                        // The color is chosen by exact, case-sensitive match. "Dolby Vision" uses
                        // the skin's dolbyColor, "HDR10" and "HDR10+" use highlight, and any other
                        // text, such as "hdr", falls through to Pal.positive.
                        hdrInfoText == "Dolby Vision" -> SkinHolder.currentPalette.dolbyColor
                        hdrInfoText == "HDR" -> Pal.accent
                        hdrInfoText == "HDR10" -> Pal.highlight
                        hdrInfoText == "HDR10+" -> Pal.highlight
                        else -> Pal.positive
                    }

                    Text(hdrInfoText, color = hdrColor, fontSize = 12.sp, fontWeight = FontWeight.Medium, lineHeight = 14.sp)

                    // Add bullet only if audio format exists
                    if (stream.audioFormat.isNotEmpty() || stream.audioDetail.isNotEmpty()) {
                        // This test matches the audio condition below, which always yields a
                        // non-empty audio text, so the bullet is never left dangling.
                        Text(" \u2022 ", color = Pal.separator, fontSize = 12.sp, lineHeight = 14.sp)
                    }
                }

                // Then show audio format/detail
                val audioFormat = stream.audioFormat
                val audioDetail = stream.audioDetail

                // The audio text is shown when either the format or the detail is present, even
                // when there is no HDR text before it.
                if (audioFormat.isNotEmpty() || audioDetail.isNotEmpty()) {
                    // The detail is dropped when it is already a substring of the format. For
                    // example, format "DD+ 5.1" with detail "5.1" gives "DD+ 5.1", while "AAC"
                    // with "2.0" gives "AAC 2.0". An empty format contains no non-empty detail, so
                    // the detail alone is kept.
                    val audioText = buildList {
                        if (audioFormat.isNotEmpty()) add(audioFormat)
                        // Only add audioDetail if it's not already contained in audioFormat
                        if (audioDetail.isNotEmpty() && !audioFormat.contains(audioDetail)) {
                            add(audioDetail)
                        }
                    }.joinToString(" ")

                    Text(
                        audioText,
                        color = Pal.textSecondary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 14.sp
                    )
                }
                }

                // Codec + Source below HDR/Audio
                if (stream.codec.isNotEmpty() || stream.sourceType.isNotEmpty()) {
                    // The row is composed only when codec or source is present, so an empty row
                    // never takes up column spacing.
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    if (stream.codec.isNotEmpty()) {
                        Text(
                            stream.codec,
                            color = SkinHolder.currentPalette.codecColor,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 13.sp
                        )
                    }
                    // The bullet appears only when both codec and source are present; a lone codec
                    // or a lone source is drawn without separators.
                    if (stream.codec.isNotEmpty() && stream.sourceType.isNotEmpty()) {
                        Text(" \u2022 ", color = Pal.separator, fontSize = 11.sp, lineHeight = 13.sp)
                    }
                    if (stream.sourceType.isNotEmpty()) {
                        Text(
                            stream.sourceType,
                            color = SkinHolder.currentPalette.sourceColor,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 13.sp
                        )
                    }
                    }
                }

                // Adds 6 dp on top of the column's 2 dp spacing to set the size line apart from
                // the format details.
                Spacer(modifier = Modifier.height(6.dp))

                // Size and seeders
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                if (stream.size.isNotEmpty()) {
                    Text(
                        stream.size,
                        color = Pal.textPrimary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 15.sp
                    )
                }
                // A seeder count of zero or less hides both this bullet and the count, so a size
                // with no seeders shows on its own.
                if (stream.size.isNotEmpty() && stream.seeders > 0) {
                    Text(" \u2022 ", color = Pal.separator, fontSize = 13.sp, lineHeight = 15.sp)
                }
                if (stream.seeders > 0) {
                    // The seeder count is drawn after a fixed symbol prefix, in the positive
                    // color.
                    Text("\uD83C\uDF31${stream.seeders}", color = Pal.positive, fontSize = 13.sp, lineHeight = 15.sp)
                }
                }

                // Audio language badges
                stream.audioLanguages.takeIf { it.isNotEmpty() }?.let { langs ->
                    Text(
                        "\uD83D\uDD0A " + langs.joinToString(" \u00B7 "),
                        modifier = Modifier.fillMaxWidth(0.9f),
                        color = Pal.withPaletteSecondaryAlpha(0.85f),
                        fontSize = 11.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 13.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    }

                // Spacer to push addon info to bottom
                Spacer(modifier = Modifier.weight(1f))

                    // File name, or the first line of the title when the file name is blank
                    val titleText = stream.fileName.takeIf { it.isNotBlank() } ?: (stream.title.lines().firstOrNull()?.trim() ?: "")
                // The title is the file name unless it is blank, and otherwise the trimmed first
                // line of the title. An empty title yields "", so nothing is drawn. For example,
                // fileName " " with title "Show 1080p\nextra" gives "Show 1080p".
                if (titleText.isNotEmpty()) {
                    // A focused card shows the title at full opacity and an unfocused card at 0.8;
                    // long names wrap to at most two lines and then end in an ellipsis.
                    Text(
                    titleText, modifier = Modifier.fillMaxWidth(),
                    color = Pal.textPrimary.copy(alpha = if (isFocused) 1.0f else 0.8f),
                    fontSize = 11.sp, textAlign = TextAlign.Center, lineHeight = 13.sp,
                    overflow = TextOverflow.Ellipsis, maxLines = 2
                )
                    }

                // Addon badge at bottom: "Addon Name • ServiceTag • ReleaseGroup"
                val infoText = listOf(stream.addonName, stream.serviceTag, stream.releaseGroup).filter { it.isNotEmpty() }.joinToString(" \u2022 ")
                // The non-empty values among addon name, service tag and release group are joined
                // with bullets, so "A", "" and "G" give "A • G". When all three are empty, the
                // text is still composed with an empty string.
                Text(
                        infoText,
                        color = Pal.textPrimary.copy(alpha = if (isFocused) 0.9f else 0.7f),
                        fontSize = 11.sp,
                        lineHeight = 13.sp,
                        overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                }
    }
}
