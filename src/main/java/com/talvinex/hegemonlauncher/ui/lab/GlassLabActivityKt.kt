/*
 * Builds a full-screen showcase of glass-styled controls over a rendered background. GlassScenes
 * renders the current scene to a Bitmap off the main thread, and GlassScenes blurs that bitmap at
 * one of three radii. The blurred image and the measured screen size are wrapped in a GlassEnv and
 * published through LocalGlassEnv, so every liquidGlass surface below can read it. Four buttons at
 * the top change the scene, blur level, highlights and lens, which re-keys the producers or
 * rebuilds the GlassStyle that every glass element receives.
 */
@file:JvmName("GlassLabActivityKt")

package com.talvinex.hegemonlauncher.ui.lab

import android.graphics.Bitmap
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.glass.GlassEnv
import com.talvinex.hegemonlauncher.ui.glass.InterFamily
import com.talvinex.hegemonlauncher.ui.glass.GlassScenes
import com.talvinex.hegemonlauncher.ui.glass.GlassStyle
import com.talvinex.hegemonlauncher.ui.glass.LocalGlassEnv
import com.talvinex.hegemonlauncher.ui.glass.liquidGlass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val Sans = InterFamily

// Type hierarchy, tight display tracking.
private val Title = TextStyle(
    color = Color.White, fontSize = 40.sp, fontWeight = FontWeight.Bold, fontFamily = Sans, letterSpacing = (-0.8).sp
)
private val Headline = TextStyle(
    color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.SemiBold, fontFamily = Sans, letterSpacing = (-0.3).sp
)
/**
 * Body and Caption use white at 0.82 and 0.62 alpha for secondary text; GlassChip copies Caption
 * back to full white.
 */
private val Body = TextStyle(color = Color.White.copy(alpha = 0.82f), fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = Sans, letterSpacing = 0.1.sp)
private val Label = TextStyle(color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, fontFamily = Sans, letterSpacing = 0.1.sp)
private val Caption = TextStyle(color = Color.White.copy(alpha = 0.62f), fontSize = 13.sp, fontWeight = FontWeight.Medium, fontFamily = Sans, letterSpacing = 0.4.sp)

/**
 * Pill-shaped focusable button: RoundedCornerShape(50) means 50 percent corners, so the ends are
 * fully round at any size. The caller's modifier comes first, so a focusRequester passed in wraps
 * the whole chain. graphicsLayer comes before liquidGlass and padding, so the scale enlarges the
 * glass body and the label together without changing layout size.
 */
@Composable
fun GlassButton(
    text: String,
    style: GlassStyle,
    modifier: Modifier = Modifier,
    tint: Color = Color.White,
    onClick: () -> Unit,
) {
    // Set only by onFocusChanged below; it drives both the scale animation and the focused
    // argument passed to liquidGlass.
    var focused by remember { mutableStateOf(false) }
    // Grows slightly while focused.
    val scale by animateFloatAsState(if (focused) 1.06f else 1f, label = "glassButtonScale")
    // Given to clickable with indication = null, so clicks draw no ripple and the only visual
    // feedback is the focus scale and glass state.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .onFocusChanged { focused = it.isFocused }
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .liquidGlass(RoundedCornerShape(50), style, focused, tint)
            .padding(horizontal = 26.dp, vertical = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, style = Label)
    }
}

/**
 * Static label with no focus, click or scale handling; liquidGlass gets only the shape and style,
 * with its remaining parameters left at their defaults.
 */
@Composable
fun GlassChip(text: String, style: GlassStyle) {
    Box(
        Modifier
            .liquidGlass(RoundedCornerShape(10.dp), style)
            .padding(horizontal = 14.dp, vertical = 7.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, style = Caption.copy(color = Color.White))
    }
}

/**
 * Fixed 52dp circle. The scale is applied in graphicsLayer after size, so at 1.1 the disc draws at
 * about 57.2dp (52 × 1.1) while still taking 52dp in the row.
 */
@Composable
fun GlassRoundButton(text: String, style: GlassStyle, onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(if (focused) 1.1f else 1f, label = "glassRoundScale")
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        Modifier
            .size(52.dp)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .onFocusChanged { focused = it.isFocused }
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .liquidGlass(CircleShape, style, focused),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, style = Label.copy(fontSize = 22.sp))
    }
}

@Composable
fun GlassLab() {
    // Index into GlassScenes.names, also passed to GlassScenes.render; only the first top button
    // changes it.
    var scene by remember { mutableStateOf(0) }
    // Ranges 0..2 and indexes both radii and the blur label list; the starting value 1 selects
    // radius 5, labelled medium.
    var blurLevel by remember { mutableStateOf(1) }
    var highlights by remember { mutableStateOf(true) }
    var lens by remember { mutableStateOf(true) }
    // Stays IntSize.Zero until the root Box is first laid out, so a GlassEnv built before then
    // carries a zero size.
    var size by remember { mutableStateOf(IntSize.Zero) }

    // produceState keeps its previous value when the key changes, so the old background stays on
    // screen while the new scene renders. A newer scene cancels the older coroutine, and
    // withContext then does not return a stale bitmap.
    val source by produceState<Bitmap?>(null, scene) {
        value = withContext(Dispatchers.Default) { GlassScenes.render(scene) }
    }
    // Blur radius per level: 0 gives 2, 1 gives 5, 2 gives 10.
    val radii = intArrayOf(2, 5, 10)
    // Re-runs when the source or the level changes. While the source is still null the producer
    // returns early and blurred stays null; after that, the last blurred image is kept until the
    // new one is ready.
    val blurred by produceState<ImageBitmap?>(null, source, blurLevel) {
        val s = source ?: return@produceState
        value = withContext(Dispatchers.Default) { GlassScenes.blur(s, radii[blurLevel]) }
    }

    // Rebuilt on every recomposition; the lens toggle switches the second argument between 1.06
    // and 1.
    val style = GlassStyle(highlights, if (lens) 1.06f else 1f)
    // Null until the first blur finishes; after that a new GlassEnv wrapping the blurred image and
    // the current size is built on every recomposition.
    val env = blurred?.let {
        GlassEnv(mutableStateOf(it), size, null, null)
    }

    val first = remember { FocusRequester() }
    // Runs once on first composition and moves focus to the scene button, which carries this
    // requester.
    LaunchedEffect(Unit) { first.requestFocus() }

    // Black backdrop until the first scene bitmap arrives; onSizeChanged feeds the size used in
    // GlassEnv.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            .onSizeChanged { size = it }
    ) {
        // The sharp scene fills the screen with Crop, while glass surfaces read the blurred copy
        // through env.
        source?.let {
            Image(
                bitmap = it.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // Every liquidGlass call inside sees env, including null before the first blur is ready.
        CompositionLocalProvider(LocalGlassEnv provides env) {
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(horizontal = 64.dp, vertical = 40.dp),
                verticalArrangement = Arrangement.spacedBy(28.dp),
            ) {
                Text("Liquid Glass lab", style = Title)
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Cycles through all scene names: with n names, index n−1 wraps back to 0.
                    GlassButton(
                        "Background: " + GlassScenes.names[scene],
                        style,
                        Modifier.focusRequester(first),
                    ) { scene = (scene + 1) % GlassScenes.names.size }
                    // Steps 1 → 2 → 0 → 1; the modulus 3 matches the three labels and three radii.
                    GlassButton(
                        "Blur: " + listOf("low", "medium", "high")[blurLevel],
                        style,
                    ) { blurLevel = (blurLevel + 1) % 3 }
                    GlassButton("Highlights: " + (if (highlights) "on" else "off"), style) { highlights = !highlights }
                    GlassButton("Lens: " + (if (lens) "on" else "off"), style) { lens = !lens }
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(28.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Fixed 460dp panel whose own background is a glass surface, with buttons
                    // nested on top of it.
                    Column(
                        Modifier
                            .width(460.dp)
                            .liquidGlass(RoundedCornerShape(28.dp), style)
                            .padding(28.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        Text("NOW PLAYING", style = Caption)
                        Text("The Glass Hour", style = Headline)
                        Text(
                            "A quiet thriller about a clockmaker who starts to see through the walls of his own shop. Text, buttons and shadows here are all drawn by the glass modifier.",
                            style = Body,
                        )
                        Spacer(Modifier.height(6.dp))
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Only Play passes a tint, a blue given to liquidGlass; the other
                            // buttons use the default white.
                            GlassButton("Play", style, tint = Color(0xFF7FB2FF)) { }
                            GlassButton("Details", style) { }
                            GlassRoundButton("+", style) { }
                        }
                    }
                    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                        Text("Chips", style = Caption)
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Chips are not focusable, so focus skips them and moves between the
                            // buttons.
                            for (chip in listOf("4K", "HDR", "Dolby", "5.1")) {
                                GlassChip(chip, style)
                            }
                        }
                        Text("Controls", style = Caption)
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The two round buttons here use the same 52dp circle and 1.1 focus
                            // scale as the panel's + button.
                            GlassButton("Sync", style) { }
                            GlassButton("Share", style) { }
                            GlassRoundButton("\u2665", style) { }
                            GlassRoundButton("\u22ef", style) { }
                        }
                    }
                }
            }
        }
    }
}
