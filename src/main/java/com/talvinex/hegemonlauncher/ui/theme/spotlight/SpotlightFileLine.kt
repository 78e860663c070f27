/*
 * Reads a movie's server file summary through rememberServerFileSummary and turns it into a single
 * text line beside a storage icon. The line is rebuilt on each composition from the summary's
 * video, audio and subtitle strings. modifier goes to the row, maxLines to the text and serverUid
 * to the summary lookup.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.mediaserver.ServerTechSummary
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.screens.citadel.rememberServerFileSummary
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * Storage-icon line summarizing the attached media info: video, audio and subtitles joined by
 * "   ·   " in that order, blank parts left out. Renders nothing while the summary is missing or
 * all of its parts are blank.
 */
@Composable
fun FileInfoLine(
    movie: Movie,
    modifier: Modifier = Modifier,
    maxLines: Int = 1,
    serverUid: String? = null,
) {
    // Reading .value during composition ties this composable to the summary state, so the line
    // appears once a summary arrives.
    val summary: ServerTechSummary? = rememberServerFileSummary(movie, serverUid).value
    // Example: video "1080p HEVC", blank audio and subtitles "EN" give "1080p HEVC   ·   EN"; the
    // blank part adds no separator.
    val line = summary?.let { listOf(it.video, it.audio, it.subtitles).filter { part -> part.isNotBlank() }.joinToString("   ·   ") } ?: ""
    // The early return emits no Row, so the icon and spacer disappear along with the text.
    if (line.isEmpty()) return
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Filled.Storage, contentDescription = null, modifier = Modifier.size(14.dp), tint = Pal.withPaletteAlpha(0.5f))
        Spacer(Modifier.width(8.dp))
        // With softWrap off, text wider than the space is cut at the end with an ellipsis instead
        // of wrapping.
        Text(
            text = line,
            color = Pal.textColor.copy(alpha = 0.55f),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = maxLines,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
