/*
 * Shows a modal update dialog over a glass backdrop with the version, a scrollable changelog whose
 * **marked** segments render bold, and an OK button. The changelog body and the OK button are
 * wired into TVFocusManager for remote navigation. Registration happens in a LaunchedEffect, and a
 * matching DisposableEffect removes the same ids when the dialog leaves composition.
 * UpdateOverlayFromRaw reads a raw resource as UTF-8 text. It picks the version and body either
 * from the first "##" entry via parseChangelog or by merging every entry newer than
 * currentVersion, then hands both to UpdateOverlay.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayLayer
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusEffect
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassSnapshotBackdrop
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.glass.glassSurface
import com.talvinex.hegemonlauncher.ui.skin.Bw
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.math.roundToInt

/**
 * Moves focus to the OK button ("update_ack") in two steps: it first queues a pending request,
 * then issues a direct request. Each step swallows any Throwable, so a focus failure never breaks
 * the dialog.
 */
@Composable
fun RequestOverlayOkFocus() {
    // The constant key makes this run once per entry into composition, not on every recomposition.
    LaunchedEffect(true) {
        try {
            TVFocusManager.getInstance().pendingRequests.queueRequest("update_ack")
        } catch (e: Throwable) {}

        try {
            // The effect starts after the first composition is applied, so the OK button's
            // tvFocusable has been composed by the time this request fires 180 ms later.
            delay(180)
            TVFocusManager.getInstance().requestFocus(0L, "update_ack")
        } catch (e: Throwable) {}
    }
}

@Composable
fun UpdateOverlay(
    version: String,
    changelog: String,
    onAcknowledge: () -> Unit,
    onDismiss: () -> Unit
) {
    FocusOverlayLayer("update_overlay")

    RequestOverlayOkFocus()

    GlassSnapshotBackdrop(modifier = Modifier.fillMaxSize()) {
        val focusAreaId = "update_overlay_area"

        val bodyScroll = rememberScrollState()
        val bodyFocusRequester = remember { FocusRequester() }
        val scope = rememberCoroutineScope()

        // This full-screen scrim sits behind the panel, and a tap anywhere outside the panel calls
        // onDismiss.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Pal.scrim.copy(alpha = 0.75f))
                .clickable { onDismiss() },
            contentAlignment = Alignment.Center
        ) {
            // The empty detectTapGestures consumes taps landing on the panel, so they are not
            // passed on to the scrim's clickable, which would dismiss the dialog. The panel is 720
            // dp wide and 180 to 420 dp tall.
            Box(
                modifier = Modifier
                    .width(720.dp)
                    .heightIn(min = 180.dp, max = 420.dp)
                    .pointerInput(Unit) { detectTapGestures { } }
                    .glassPanel(
                        Shp.dialog,
                        Modifier
                            .background(Pal.surface, Shp.dialog)
                            .border(Bw.standard, Pal.border, Shp.dialog),
                        element = SkinElement.DIALOG
                    )
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(18.dp)
                ) {
                    Text(
                        text = "Update",
                        fontSize = 22.sp,
                        color = Pal.textPrimary,
                        style = MaterialTheme.typography.titleLarge
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(text = "v$version", fontSize = 15.sp, color = Pal.textPrimary.copy(alpha = 0.9f))
                    Spacer(modifier = Modifier.height(8.dp))
                    Divider(color = Pal.divider)
                    Spacer(modifier = Modifier.height(10.dp))

                    // Registers this dialog's focus area, with "update_ack" as its default focus,
                    // plus the body's focus requester and scroll handling. The scrollable gets a
                    // step of 100 and three callbacks, in this order: one that calls onDismiss,
                    // one that scrolls up 100 px, and one that scrolls down or passes focus to OK.
                    LaunchedEffect(Unit) {
                        val area = TVFocusArea(
                            areaId = focusAreaId,
                            defaultFocusId = "update_ack"
                        )
                        TVFocusManager.getInstance().registerArea(area)

                        TVFocusManager.getInstance().registerFocusRequester("update_body", bodyFocusRequester)
                        TVFocusManager.getInstance().registerScrollableElement(
                            "update_body",
                            bodyScroll,
                            100f,
                            { onDismiss() },
                            {
                                scope.launch {
                                    try {
                                        // Cancellation or a failure of the animation is swallowed,
                                        // so a rapid repeat press does not crash.
                                        bodyScroll.animateScrollBy(-100f)
                                    } catch (e: Exception) {}
                                }
                            },
                            {
                                // Scrolls down, or hands focus to OK once the end is reached
                                scope.launch {
                                    try {
                                        // The body counts as at its end within 8 px, or when it
                                        // cannot scroll at all (maxValue 0). For example, with
                                        // maxValue 300 and value 295, 295 is not below 292, so
                                        // focus goes to OK instead of scrolling.
                                        if (bodyScroll.maxValue > 0 && bodyScroll.value < bodyScroll.maxValue - 8) {
                                            bodyScroll.animateScrollBy(100f)
                                            return@launch
                                        }
                                    } catch (e: Exception) {
                                        // If reading the scroll state throws, focus stays on the
                                        // body.
                                        return@launch
                                    }
                                    try {
                                        TVFocusManager.getInstance().requestFocus(0L, "update_ack")
                                    } catch (e: Throwable) {}
                                }
                            }
                        )
                    }

                    // Removes the same scrollable, area and focusable ids registered above, so the
                    // manager keeps no entries for this dialog after it closes.
                    DisposableEffect(Unit) {
                        onDispose {
                            TVFocusManager.getInstance().unregisterScrollable("update_body")
                            TVFocusManager.getInstance().removeArea(focusAreaId)
                            TVFocusManager.getInstance().unregisterFocusable("update_body")
                        }
                    }

                    // weight(1f) gives the changelog all the height left between the header and
                    // the button row. Pressing DOWN here moves focus to OK.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .glassSurface(
                                Shp.panel,
                                false,
                                Modifier.background(Pal.surface, Shp.card)
                            )
                            .padding(8.dp)
                            .tvFocusable(
                                focusId = "update_body",
                                areaId = focusAreaId,
                                navigationRules = mapOf(NavigationDirection.DOWN to "update_ack"),
                                shape = Shp.panel
                            )
                            .focusRequester(bodyFocusRequester)
                            .tvFocusEffect("update_body", Shp.card)
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .verticalScroll(bodyScroll)
                                .padding(top = 6.dp, end = 16.dp)
                        ) {
                            // Each changelog line becomes its own Text with 6 dp below it, so a
                            // blank line still leaves a visible gap.
                            changelog.split("\n").forEach { line ->
                                // Renders **text** segments in bold
                                val annotated = if (line.isNotEmpty()) {
                                    buildAnnotatedString {
                                        var i = 0
                                        // Walks the line from marker to marker. For "a **b** c" it
                                        // appends "a ", then "b" in bold, then " c" once no more
                                        // markers are found.
                                        while (i < line.length) {
                                            val start = line.indexOf("**", i)
                                            if (start == -1) {
                                                append(line.substring(i))
                                                break
                                            }
                                            if (start > i) append(line.substring(i, start))
                                            val end = line.indexOf("**", start + 2)
                                            if (end == -1) {
                                                // An opening "**" with no closing marker is kept as
                                                // literal text, marker included.
                                                append(line.substring(start))
                                                break
                                            }
                                            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                                                append(line.substring(start + 2, end))
                                            }
                                            // Skips past the closing marker so it is not rendered.
                                            i = end + 2
                                        }
                                    }
                                } else {
                                    AnnotatedString(line)
                                }
                                Text(
                                    text = annotated,
                                    modifier = Modifier
                                        .padding(bottom = 6.dp)
                                        .fillMaxWidth(),
                                    fontSize = 16.sp,
                                    color = Pal.content.copy(alpha = 0.95f)
                                )
                            }
                        }

                        // The scrollbar appears only when the content overflows; this check also
                        // keeps the division below from using a zero maxValue.
                        if (bodyScroll.maxValue > 0) {
                            val progress = bodyScroll.value.toFloat() / bodyScroll.maxValue
                            Box(
                                modifier = Modifier
                                    .align(Alignment.CenterEnd)
                                    .fillMaxHeight()
                                    .width(8.dp)
                                    .padding(vertical = 8.dp)
                            ) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .background(Pal.content.copy(alpha = 0.12f), Shp.pill)
                                )
                                val density = LocalDensity.current
                                // The thumb fills 70% of the track and moves progress × the
                                // remaining 30% of the track height, so at the end it reaches the
                                // bottom. At progress 0.5 the offset is 15% of the track.
                                Box(
                                    modifier = Modifier
                                        .layout { measurable, constraints ->
                                            val placeable = measurable.measure(constraints)
                                            layout(placeable.width, placeable.height) {
                                                placeable.place(0, ((constraints.maxHeight - placeable.height) * progress).roundToInt())
                                            }
                                        }
                                        .fillMaxWidth()
                                        .fillMaxHeight(0.7f)
                                        .background(Pal.textPrimary.copy(alpha = 0.6f), Shp.pill)
                                )
                            }
                        }
                    }

                    Divider(color = Pal.divider)
                    Spacer(modifier = Modifier.height(8.dp))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // This interaction source is shared by indication and clickable, both with
                        // a null indication, so a click draws no ripple. The focused look comes
                        // only from tvFocusEffect.
                        val okInteraction = remember { MutableInteractionSource() }
                        // OK acknowledges either through tvFocusable's onActivate or through a
                        // pointer click. Pressing UP returns focus to the changelog body.
                        Box(
                            modifier = Modifier
                                .tvFocusable(
                                    focusId = "update_ack",
                                    areaId = focusAreaId,
                                    navigationRules = mapOf(NavigationDirection.UP to "update_body"),
                                    onActivate = { onAcknowledge() }
                                )
                                .tvFocusEffect("update_ack", Shp.card)
                                .indication(okInteraction, null)
                                .clickable(interactionSource = okInteraction, indication = null) { onAcknowledge() }
                                .padding(horizontal = 14.dp, vertical = 8.dp)
                        ) {
                            Text(text = "OK", fontSize = 16.sp, color = Pal.textPrimary)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Loads changelog text from a raw resource and shows it in UpdateOverlay. When currentVersion is
 * given, every entry newer than it is gathered into one body.
 */
@Composable
fun UpdateOverlayFromRaw(
    rawResId: Int,
    onAcknowledge: () -> Unit,
    onDismiss: () -> Unit,
    defaultArea: String = "update_overlay_area",
    currentVersion: String? = null
) {
    val context = LocalContext.current
    // Starts as "" and reloads whenever rawResId changes. Any read failure also yields "", which
    // parseChangelog turns into an empty version and an empty body.
    val rawText by produceState(initialValue = "", rawResId) {
        value = try {
            val istream = context.resources.openRawResource(rawResId)
            val reader = BufferedReader(InputStreamReader(istream, Charsets.UTF_8))
            reader.use { it.readText() }
        } catch (e: Throwable) {
            ""
        }
    }

    // Recomputed only when the loaded text or currentVersion changes.
    val (version, changelog) = remember(rawText, currentVersion) {
        if (currentVersion.isNullOrBlank()) {
            parseChangelog(rawText)
        } else {
            // Collect every entry newer than currentVersion
            val headerRegex = "(?m)^##\\s*(.*)".toRegex()
            val matches = headerRegex.findAll(rawText).toList()
            val collected = mutableListOf<Pair<String, String>>()
            for (i in matches.indices) {
                val m = matches[i]
                val header = m.groupValues[1]
                var ver = header.trim()
                ver = ver.removePrefix("v").removePrefix("V")
                // Drops a leading v or V and any parenthesized part, so "v1.4.0 (beta)" becomes
                // "1.4.0".
                ver = ver.replace(Regex("\\s*\\(.*?\\)"), "").trim()
                if (ver.isEmpty()) continue
                // mapNotNull silently drops segments that are not numbers, so "1.4.0-rc" compares
                // as 1.4 only.
                val verParts = ver.split('.').mapNotNull { it.toIntOrNull() }
                val curParts = currentVersion!!.split('.').mapNotNull { it.toIntOrNull() }
                val maxLen = maxOf(verParts.size, curParts.size)
                var cmp = 0
                // Compares segment by segment, treating missing segments as 0. "1.4" against
                // "1.3.9" gives 4 - 3 = 1, which is newer. "1.4" against "1.4.0" gives 0, which is
                // not newer.
                for (idx in 0 until maxLen) {
                    val a = verParts.getOrElse(idx) { 0 }
                    val b = curParts.getOrElse(idx) { 0 }
                    if (a != b) {
                        cmp = a - b
                        break
                    }
                }
                if (cmp > 0) {
                    // The entry's body runs from just after its header line to the start of the
                    // next header, or to the end of the text.
                    val start = m.range.last + 1
                    val end = if (i + 1 < matches.size) matches[i + 1].range.first else rawText.length
                    val body = rawText.substring(start, end).trim()
                    collected.add(ver to body)
                }
            }
            // Only two or more newer entries are merged. With zero or one, the first entry in the
            // file is shown through parseChangelog, even if it is not newer.
            if (collected.size > 1) {
                // Entries are joined in file order, each headed by a "**1.5.0:**" style label that
                // UpdateOverlay renders in bold.
                val combined = collected.joinToString("\n\n") { p -> "**${p.first}:**\n${p.second}" }
                // The shown version is the newer entry that appears first in the file.
                val topVer = collected.first().first

                topVer to combined
            } else {
                parseChangelog(rawText)
            }
        }
    }

    UpdateOverlay(version = version, changelog = changelog, onAcknowledge = onAcknowledge, onDismiss = onDismiss)
}

/**
 * Returns the version and body of the first "##" entry. Blank text gives an empty pair, and text
 * with no header gives an empty version with the whole trimmed text as body.
 */
fun parseChangelog(text: String): Pair<String, String> {
    if (text.isBlank()) return "" to ""
    val headerRegex = "(?m)^##\\s*(.*)".toRegex()
    val matches = headerRegex.findAll(text).toList()
    if (matches.isEmpty()) return "" to text.trim()

    val first = matches.first()
    // The first header's text goes through the same v-prefix and parenthesis stripping as in
    // UpdateOverlayFromRaw.
    var version = first.groupValues.getOrNull(1)?.trim() ?: ""
    version = version.removePrefix("v").removePrefix("V")
    version = version.replace(Regex("\\s*\\(.*?\\)"), "").trim()

    val bodyStart = first.range.last + 1
    // The body stops at the second header, so only the first entry is returned.
    val bodyEnd = if (matches.size > 1) matches[1].range.first else text.length
    val body = text.substring(bodyStart, bodyEnd).trim()
    return version to body
}
