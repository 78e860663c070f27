/*
 * Renders one media-server stream as a TV-focusable card for the stream selection area.
 * ServerStreamCard derives an accent color and an optional logo from the stream's server type
 * string. It then lays out a header row, a quality row, up to three compact info lines built by
 * showInfoLines, and the title pinned at the bottom. The focus flag drives scale, z-order, border
 * width and alpha, card color and elevation, with values read from the current skin's layout and
 * palette. mapServerLabel turns the raw server type string into the display label used in both the
 * header text and the logo's content description.
 */
package com.talvinex.hegemonlauncher.ui.screens.player

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.talvinex.hegemonlauncher.data.addon.StreamItem
import com.talvinex.hegemonlauncher.mediaserver.MediaServerBranding
import com.talvinex.hegemonlauncher.mediaserver.MediaServerOrigins
import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.mediaserver.StreamItemMapper
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassElevation
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder

/**
 * Drops blank entries, removes exact duplicates and joins the rest with a bullet separator. For
 * example, ["1080p", "", "H264", "H264"] becomes "1080p  •  H264". When every entry is blank, no
 * Text is emitted, so an empty line takes no row in the card's column.
 */
@Composable
fun showInfoLines(lines: List<String>, color: Color) {
    val nonBlank = lines.filter { line -> !line.isBlank() }
    val displayText = nonBlank.distinct().joinToString("  •  ")
    if (displayText.isNotEmpty()) {
        Text(
            text = displayText,
            color = color,
            fontSize = 12.sp,
            lineHeight = 15.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

@Composable
fun ServerStreamCard(
    stream: StreamItem,
    focusId: String,
    isFocused: Boolean,
    focusRequester: FocusRequester?,
    onClick: () -> Unit,
    onFocusChanged: (Boolean) -> Unit,
) {
    // Matched on the raw string, case-sensitively, so any other spelling or an unknown type falls
    // back to the global accent.
    val accentColor = when (stream.serverType) {
        "PLEX" -> SkinHolder.currentPalette.plexAccent
        "EMBY" -> SkinHolder.currentPalette.embyAccent
        "JELLYFIN" -> SkinHolder.currentPalette.jellyfinAccent
        else -> Pal.accent
    }
    val cornerShape = Shp.card
    // A null result from parseServerType leaves logoRes null, and the header then starts directly
    // with the text label.
    val serverType = MediaServerOrigins.parseServerType(stream.serverType)
    val logoRes = if (serverType != null) MediaServerBranding.logoFor(serverType) else null
    val layout = LocalSkin.current.layout
    val flat = layout.surfaceTranslucent
    // Skins that are already scaled up get no extra zoom on focus
    val focusScale = if (LocalSkin.current.focusScale > 1.001f) 1.0f else 1.08f
    // Keyed on isFocused and focusScale so a new lambda is built only when one of them changes.
    // The scale is applied at draw time, so the 430×210 layout slot stays fixed and neighbouring
    // cards do not move. For example, with a factor of 1.08 the card is drawn at about 464×227.
    val focusLayer: GraphicsLayerScope.() -> Unit = remember(isFocused, focusScale) {
        {
            val scale = if (isFocused) focusScale else 1.0f
            scaleX = scale
            scaleY = scale
        }
    }

    // Modifier order matters here. The focus requester is attached only when one is supplied,
    // ahead of tvFocusable. The glass panel and border come after graphicsLayer, so they scale
    // together with the card. zIndex 1 draws the enlarged focused card above its siblings. On
    // translucent skins the card color is transparent so the glass panel shows through.
    SkinCard(
        modifier = Modifier
            .zIndex(if (isFocused) 1.0f else 0.0f)
            .width(430.dp)
            .height(210.dp)
            .let { m -> focusRequester?.let { m.focusRequester(it) } ?: m }
            .tvFocusable(
                focusId = focusId,
                areaId = "stream_selection_area",
                onFocusChanged = onFocusChanged,
                onActivate = onClick,
            )
            .graphicsLayer(focusLayer)
            .glassPanel(
                shape = cornerShape,
                element = SkinElement.CARD,
            )
            .border(
                (if (isFocused) layout.serverCardBorderFocused else layout.serverCardBorderIdle).dp,
                accentColor.copy(
                    alpha = if (isFocused) layout.serverCardAlphaFocused else layout.serverCardAlphaIdle
                ),
                cornerShape,
            ),
        shape = cornerShape,
        color = if (flat) Color.Transparent
            else if (isFocused) Pal.cardFocused else Pal.cardIdle,
        elevation = glassElevation(if (isFocused) 8 else 2),
    ) {
        Column(
            Modifier.fillMaxSize().padding(horizontal = 16.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(3.dp),
        ) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                if (logoRes != null) {
                    Image(
                        painter = painterResource(logoRes),
                        contentDescription = mapServerLabel(stream.serverType),
                        modifier = Modifier.size(44.dp),
                    )
                    Spacer(Modifier.width(10.dp))
                }
                // Weight 1 makes the label column take the leftover width, which pushes the play
                // method text to the row's end.
                Column(Modifier.weight(1f)) {
                    Text(
                        text = mapServerLabel(stream.serverType).uppercase(),
                        color = accentColor,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 18.sp,
                    )
                    if (!stream.serverName.isBlank()) {
                        Text(
                            text = stream.serverName,
                            color = SkinHolder.currentPalette.textSecondary,
                            fontSize = 12.sp,
                            lineHeight = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
                // Only the exact value "Direct" gets the main accent; any other non-empty method
                // uses the secondary accent.
                if (stream.playMethod.isNotEmpty()) {
                    Text(
                        text = stream.playMethod,
                        color = if (stream.playMethod == "Direct") Pal.accent else Pal.secondaryAccent,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // An empty quality is shown as "?" so this row never collapses.
                Text(
                    text = stream.quality.ifEmpty { "?" },
                    color = Pal.textPrimary,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 26.sp,
                )
                // The leading spaces act as the gap after the quality text. HDR10 and HDR10+ use
                // the accent, Dolby Vision uses its own palette color, and any other value is
                // muted.
                if (stream.hdrInfo.isNotEmpty()) {
                    Text(
                        text = "   ${stream.hdrInfo}",
                        color = when (stream.hdrInfo) {
                            "HDR10", "HDR10+" -> Pal.accent
                            "Dolby Vision" -> SkinHolder.currentPalette.dolbyVisionAccent
                            else -> Pal.textMuted
                        },
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                // Fills the remaining width so the size text sits at the row's right edge.
                Spacer(Modifier.weight(1f))
                if (stream.size.isNotEmpty()) {
                    Text(
                        text = stream.size,
                        color = Pal.textPrimary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            // The video details form one line and the audio details form a second line. Each line
            // disappears entirely when all of its parts are blank.
            showInfoLines(listOf(stream.resolution, stream.codec, stream.container, stream.bitrate), Pal.infoText)
            showInfoLines(listOf(stream.audioFormat, stream.audioDetail), Pal.secondaryAccent)
            // An empty language list maps to null and is removed by listOfNotNull. For example,
            // audio ["en", "de"] and subtitles ["en"] give "EN DE  •  SUB EN".
            showInfoLines(
                listOfNotNull(
                    stream.audioLanguages.takeIf { it.isNotEmpty() }?.joinToString(" ") { it.uppercase() },
                    stream.subtitleLanguages.takeIf { it.isNotEmpty() }?.joinToString(" ") { it.uppercase() }
                        ?.let { "SUB $it" },
                ),
                Pal.dimText,
            )
            // Takes up the leftover height so the title is pushed to the card's bottom edge.
            Spacer(Modifier.weight(1f))
            // Limited to two lines with an ellipsis so a long title cannot push the layout past
            // the fixed 210 dp height.
            Text(
                text = stream.title,
                modifier = Modifier.fillMaxWidth(),
                color = if (isFocused) Pal.textFocused else Pal.textIdle,
                fontSize = 11.sp,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}

/**
 * ServerType.valueOf needs the exact constant name, so case differences or an unknown name throw.
 * Any throwable is caught and turned into an empty label, which leaves both the header text and
 * the logo description empty.
 */
fun mapServerLabel(serverType: String): String {
    return try {
        val t = ServerType.valueOf(serverType)
        return StreamItemMapper.serverLabel(t)
    } catch (_: Throwable) { "" }
}

/** Server streams carry their play method ("Direct" or "Transcode") in sourceType. */
private val StreamItem.playMethod: String get() = sourceType
