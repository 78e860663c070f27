/*
 * Provides shared pieces for the TV capability screens. Extension properties on CapSection derive
 * an icon, a colour token and a fine-row count from a section's title and lines. FeatureTableCard
 * draws one section from those values. CapabilityOverlayScaffold supplies the dimmed full-screen
 * frame with Back handling, and TvOverlayLoadingState fills the panel while data is pending.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.skin.Pal

/** The colour a capability section is drawn in: the accent, or the warning colour when a row warns. */
enum class CapColorToken {
    /**
     * The default colour, used for a section in which no row warns.
     */
    ACCENT,
    WARNING;

    /**
     * Reads Pal on each call, so the colour follows whatever skin is active when the card is
     * drawn.
     */
    fun toColor(): Color = if (this == WARNING) Pal.warning else Pal.accent
}

/** Section icon, picked from the title TvCapabilities gives it (DEVICE, DISPLAY, VIDEO ·, AUDIO ·, DRM). */
val CapSection.icon: ImageVector
    get() = when {
        // Prefixes are checked in order and the first match wins; a title with none of them gets
        // the Info icon.
        title.startsWith("DEVICE") -> Icons.Filled.Tv
        title.startsWith("DISPLAY") -> Icons.Filled.Visibility
        title.startsWith("VIDEO") -> Icons.Filled.Movie
        title.startsWith("AUDIO") -> Icons.Filled.MusicNote
        title.startsWith("DRM") -> Icons.Filled.Lock
        else -> Icons.Filled.Info
    }

/**
 * A single warned line turns the whole section's icon and count to the warning colour.
 */
val CapSection.colorToken: CapColorToken
    get() = if (lines.any { it.warn }) CapColorToken.WARNING else CapColorToken.ACCENT

/** How many rows of the section are fine (no warning), shown against the row count. */
val CapSection.featureLevel: Int
    get() = lines.count { !it.warn }

/**
 * Every line, warned or not, is listed. For example, 4 lines with 1 warning draw the count "3/4".
 */
val CapSection.features: List<CapLine>
    get() = lines

/** Full-screen dimmed overlay with a title block; Back dismisses it. The content gets the panel modifier. */
@Composable
fun CapabilityOverlayScaffold(
    title: String,
    subtitle: String,
    onDismiss: () -> Unit,
    content: @Composable (leftPanelModifier: Modifier) -> Unit,
) {
    // Back dismisses the overlay; nothing else in the scaffold closes it.
    BackHandler(onBack = onDismiss)
    Box(modifier = Modifier.fillMaxSize().background(Pal.scrim)) {
        Column(modifier = Modifier.fillMaxSize().padding(horizontal = 48.dp, vertical = 32.dp)) {
            Text(title, color = Pal.textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Text(subtitle, color = Pal.textSecondary, fontSize = 13.sp)
            Spacer(modifier = Modifier.height(16.dp))
            // weight(1f) comes from this Column's scope, so the content must put the modifier on
            // its top-level child to fill the height left under the title block.
            content(Modifier.weight(1f))
        }
    }
}

/**
 * A centred spinner and message sized to the modifier it is given, for example the scaffold's
 * panel modifier.
 */
@Composable
fun TvOverlayLoadingState(message: String, modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Pal.accent, strokeWidth = 2.dp)
            Spacer(modifier = Modifier.width(12.dp))
            Text(message, color = Pal.textSecondary, fontSize = 14.sp)
        }
    }
}

/** One capability section: icon and title with the fine/total count, then a row per feature. */
@Composable
fun FeatureTableCard(
    icon: ImageVector,
    iconColor: Color,
    title: String,
    featureLevel: Int,
    features: List<CapLine>,
) {
    // The card uses fillMaxWidth with no height, so it grows with its rows.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Pal.surface, RoundedCornerShape(10.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, contentDescription = null, tint = iconColor, modifier = Modifier.size(16.dp))
            Spacer(modifier = Modifier.width(8.dp))
            Text(title, color = Pal.textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            // The count uses the icon colour, so it turns to the warning colour along with the
            // icon.
            Text("$featureLevel/${features.size}", color = iconColor, fontSize = 11.sp)
        }
        // Each feature's optional detail is drawn as a muted line directly under its row.
        for (line in features) {
            DiagnosticRow(line.label, line.value, line.warn)
            line.detail?.let { Text(it, color = Pal.textMuted, fontSize = 10.sp) }
        }
    }
}
