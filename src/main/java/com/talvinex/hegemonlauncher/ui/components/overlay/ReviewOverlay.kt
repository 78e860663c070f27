/*
 * Draws a bottom-anchored review prompt with two screens, which ReviewOverlay swaps through its
 * own remembered state: a main screen with three remote-navigable buttons, and a QR screen that
 * shows the store review link as a scannable code. Each banner registers the same focus area when
 * it enters composition, queues and then directly requests focus on its first button, and removes
 * the area when it leaves. While the overlay is shown, it polls the focus manager every 300 ms and
 * pulls focus back to the current screen's default button whenever focus is on an id outside that
 * screen's set. The QR bitmap is encoded on a background dispatcher, and a same-sized placeholder
 * holds its slot until the bitmap is ready.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayLayer
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusEffectCustom
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassSnapshotBackdrop
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.skin.Bw
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.ui.skin.Shp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Used twice in QrReviewBanner: as the produceState key and as the text encoded into the QR code,
 * so the code always matches the link the key names.
 */
private const val PLAY_STORE_REVIEW_URL =
    "https://play.google.com/store/apps/details?id=com.talvinex.hegemonlauncher&action=write-a-review"

// ── Main banner — three review buttons, text and logo ───────

@Composable
private fun MainReviewBanner(
    areaId: String,
    onLater: () -> Unit,
    onNever: () -> Unit,
    onReview: () -> Unit,
) {
    // Register / deregister focus area and move focus to the first button.
    LaunchedEffect(Unit) {
        // The area is registered with review_do as its default before any focus request, so both
        // requests below resolve inside this area; exceptions from either request are swallowed so
        // a focus failure cannot stop the overlay from appearing.
        val mgr = TVFocusManager.getInstance()
        mgr.registerArea(TVFocusArea(areaId = areaId, defaultFocusId = "review_do"))
        try { mgr.pendingRequests.queueRequest("review_do") } catch (e: Throwable) {}
        delay(200)
        // This direct request runs 200 ms after the queued one, giving a second attempt at landing
        // on the first button.
        try { mgr.requestFocus(0L, "review_do") } catch (e: Throwable) {}
    }
    // Runs when this banner leaves composition, including the switch to the QR screen, which then
    // registers the same areaId again with its own default.
    DisposableEffect(Unit) { onDispose { TVFocusManager.getInstance().removeArea(areaId) } }

    // Bottom-center alignment keeps the panel docked to the bottom edge, and the gradient box is
    // offset 130 dp upward so it fades in just above the panel.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Gradient above the panel
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .align(Alignment.BottomCenter)
                .offset(y = (-130).dp)
                .background(Brush.verticalGradient(listOf(Color.Transparent, Pal.scrim))),
        )
        // Only the top corners are rounded, which gives the panel a sheet look rising from the
        // bottom edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .glassPanel(
                    RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
                    Modifier
                        .background(Pal.panel, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                        .border(Bw.panel, Pal.border, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
                    null,
                    SkinElement.DIALOG,
                )
                .padding(horizontal = 48.dp, vertical = 24.dp),
        ) {
        // Three slots: the fixed 160 dp button column, the weighted text column, and the 80 dp
        // logo.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Three buttons stacked in a column, navigated with UP/DOWN
            Column(
                modifier = Modifier.width(160.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Open Google Play — first button, focused on launch
                ReviewButton(
                    text       = stringResource(R.string.review_btn_now),
                    focusId    = "review_do",
                    areaId     = areaId,
                    upId       = null,
                    downId     = "review_later",
                    modifier   = Modifier.fillMaxWidth(),
                    enabled    = true,
                    onClick    = onReview,
                )
                // Remind later
                ReviewButton(
                    text       = stringResource(R.string.review_btn_later),
                    focusId    = "review_later",
                    areaId     = areaId,
                    upId       = "review_do",
                    downId     = "review_never",
                    modifier   = Modifier.fillMaxWidth(),
                    enabled    = false,
                    onClick    = onLater,
                )
                // Hide forever
                ReviewButton(
                    text    = stringResource(R.string.review_btn_never),
                    focusId = "review_never",
                    areaId  = areaId,
                    upId         = "review_later",
                    downId       = null,
                    modifier     = Modifier.fillMaxWidth(),
                    enabled      = false,
                    onClick      = onNever,
                )
            }
            // weight(1f) gives this column whatever width remains after the button column and the
            // logo, less 32 dp of padding on each side.
            Column(
                modifier = Modifier.weight(1f).padding(horizontal = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    stringResource(R.string.review_app_title),
                    color      = Pal.text,
                    fontSize   = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    stringResource(R.string.review_subtitle),
                    color    = Pal.text.copy(alpha = 0.60f),
                    fontSize = 13.sp,
                )
                Spacer(Modifier.height(12.dp))
                Divider(color = Pal.divider)
                Spacer(Modifier.height(12.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The five stars are decorative: they use a null contentDescription and have
                    // no click or focus handling.
                    repeat(5) {
                        Icon(
                            Icons.Filled.Star,
                            contentDescription = null,
                            modifier = Modifier.size(26.dp),
                            tint = Pal.accent,
                        )
                    }
                }
            }
            // Decorative logo with no contentDescription, so accessibility services skip it.
            Image(
                painter = painterResource(R.drawable.logo_hegemon),
                contentDescription = null,
                modifier = Modifier.size(80.dp).clip(Shp.small),
                contentScale = ContentScale.Fit,
            )
        }
        } // end Box.glassPanel
    }
}

// ── Single review button — tvFocusable with a custom focus effect ────────

@Composable
private fun ReviewButton(
    text: String,
    focusId: String,
    areaId: String,
    upId: String?,
    downId: String?,
    modifier: Modifier,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Remembered so the same source survives recomposition; it is shared by indication and
    // clickable, and both pass a null indication, so there is no ripple and focus visuals come
    // only from tvFocusEffectCustom.
    val interactionSource = remember { MutableInteractionSource() }
    // Only non-null neighbours become rules. The top button (upId null, downId review_later) gets
    // just DOWN, and the last gets just UP, so no rule points to a missing id.
    val nav = buildMap {
        if (upId != null)   put(NavigationDirection.UP,   upId)
        if (downId != null) put(NavigationDirection.DOWN, downId)
    }
    // Activation is wired twice: onActivate serves the focus manager's activation of the focused
    // id, and clickable serves pointer or touch clicks; both call the same onClick.
    Box(
        modifier = modifier
            .tvFocusable(
                focusId   = focusId,
                areaId    = areaId,
                priority  = 0,
                navigationRules = nav,
                onActivate           = onClick,
            )
            .tvFocusEffectCustom(focusId, 1.5f, Pal.text, Shp.button)
            .indication(interactionSource, null)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 9.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text,
            color = when {
                // enabled only picks the text style, with full Pal.text and SemiBold when true, or
                // 0.65 alpha and Normal when false; focus and click handling are the same either
                // way.
                !enabled -> Pal.text.copy(alpha = 0.65f)
                else     -> Pal.text
            },
            fontSize   = 14.sp,
            fontWeight = when {
                enabled -> FontWeight.SemiBold
                else -> FontWeight.Normal
            },
        )
    }
}

// ── QR screen — single [Back] button + QR code as pure visual ────────

@Composable
private fun QrReviewBanner(areaId: String, onBack: () -> Unit) {

    // Generate QR off the main thread
    val qrBitmap by produceState<Bitmap?>(initialValue = null, PLAY_STORE_REVIEW_URL) {
        // Runs on Dispatchers.Default, and because the key is a constant it runs once each time
        // this banner enters composition; any encoding exception yields null, which leaves the
        // placeholder on screen.
        value = withContext(Dispatchers.Default) {
            try {
                val hints  = mapOf(EncodeHintType.MARGIN to 2)
                // The MARGIN hint of 2 asks the writer for a quiet zone of 2 modules around the
                // code, drawn inside the 512×512 matrix.
                val matrix = MultiFormatWriter().encode(
                    PLAY_STORE_REVIEW_URL, BarcodeFormat.QR_CODE, 512, 512, hints
                )
                // The pixel array is row-major: x = i % 512 and y = i / 512. For example, i = 513
                // gives x = 1, y = 1, which matches the stride of 512 passed to setPixels. Set
                // modules become opaque black and all others opaque white.
                val pixels = IntArray(512 * 512) { i ->
                    if (matrix[i % 512, i / 512]) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
                }
                // RGB_565 stores 2 bytes per pixel, so 512×512 takes 524,288 bytes; pure black and
                // white survive that format exactly.
                Bitmap.createBitmap(512, 512, Bitmap.Config.RGB_565).apply {
                    setPixels(pixels, 0, 512, 0, 0, 512, 512)
                }
            } catch (e: Exception) { null }
        }
    }

    // Same focus sequence as the main banner, aimed at the only button on this screen.
    LaunchedEffect(Unit) {
        val mgr = TVFocusManager.getInstance()
        mgr.registerArea(TVFocusArea(areaId = areaId, defaultFocusId = "review_qr_back"))
        try { mgr.pendingRequests.queueRequest("review_qr_back") } catch (e: Throwable) {}
        delay(200)
        try { mgr.requestFocus(0L, "review_qr_back") } catch (e: Throwable) {}
    }
    DisposableEffect(Unit) { onDispose { TVFocusManager.getInstance().removeArea(areaId) } }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .glassPanel(
                    RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
                    Modifier
                        .background(Pal.panel)
                        .border(Bw.panel, Pal.border, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
                    null,
                    SkinElement.DIALOG,
                )
                .padding(horizontal = 48.dp, vertical = 20.dp),
        ) {
            // Same three-slot layout as the main screen, so the panel keeps its shape when the
            // screens swap.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With both neighbours null its navigation map is empty, so UP and DOWN have no
                // rule while this is the only button.
                ReviewButton(
                    text = stringResource(R.string.review_btn_back),
                    focusId    = "review_qr_back",
                    areaId     = areaId,
                    upId       = null,
                    downId     = null,
                    modifier   = Modifier.width(160.dp),
                    enabled    = false,
                    onClick    = onBack,
                )
                // weight(1f) lets the QR code and its caption take the width left between the 160
                // dp button and the logo.
                Row(
                    modifier = Modifier.weight(1f).padding(horizontal = 32.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // QR code, or a placeholder while it is being generated
                    val bmp = qrBitmap
                    // bmp is a local copy of the delegated state, so the null check and
                    // asImageBitmap both read the same value.
                    if (bmp != null) {
                        Image(
                            bitmap             = bmp.asImageBitmap(),
                            contentDescription = "QR Code recenzie",
                            modifier           = Modifier.size(100.dp).clip(Shp.thumbnail),
                        )
                    } else {
                        // The placeholder has the same 100 dp size and shape as the code, so the
                        // caption does not shift when the bitmap arrives.
                        Box(
                            modifier = Modifier.size(100.dp)
                                .background(Pal.text, Shp.thumbnail),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text("...", color = Pal.textHint, fontSize = 12.sp)
                        }
                    }
                    Spacer(Modifier.width(20.dp))
                    Column {
                        Text(
                            stringResource(R.string.review_qr_scan_label),
                            color      = Pal.text,
                            fontSize   = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(
                            stringResource(R.string.review_qr_scan_desc),
                            color    = Pal.text.copy(alpha = 0.60f),
                            fontSize = 13.sp,
                        )
                    }
                }
                // Same decorative logo as on the main screen.
                Image(
                    painter = painterResource(R.drawable.logo_hegemon),
                    contentDescription = null,
                    modifier = Modifier.size(80.dp).clip(Shp.small),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }
}

// ── Review overlay — switches between the main and the QR screen ────────

@Composable
internal fun ReviewOverlay(
    isVisible: Boolean,
    onLater: () -> Unit,
    onReview: () -> Unit,
    onNever: () -> Unit,
    areaId: String = "review_overlay_area",
) {
    // Returning before remember takes this state out of composition while the overlay is hidden,
    // so each new showing starts again at MAIN.
    if (!isVisible) return
    FocusOverlayLayer("review_overlay")
    // Hot-swap between MainReviewBanner and QrReviewBanner without dialog recreation.
    var reviewScreen by remember { mutableStateOf(ReviewScreen.MAIN) }

    LaunchedEffect(isVisible) { if (!isVisible) reviewScreen = ReviewScreen.MAIN }

    // These ids must match the focusIds passed to ReviewButton in the banners. Any id missing here
    // counts as outside the overlay, and the polling loop would move focus off that button within
    // about 300 ms.
    val ownFocusIds = when (reviewScreen) {
        ReviewScreen.MAIN -> setOf("review_do", "review_later", "review_never")
        ReviewScreen.QR   -> setOf("review_qr_back")
    }
    val defaultFocusId = when (reviewScreen) {
        ReviewScreen.MAIN -> "review_do"
        ReviewScreen.QR   -> "review_qr_back"
    }

    // Pin focus to review's own area while any screen is active.
    LaunchedEffect(reviewScreen) {
        // Keyed on reviewScreen, so a screen switch cancels this loop and starts a new one with
        // the new screen's id set and default. The loop ends only when the overlay leaves
        // composition.
        while (true) {
            delay(300)
            val current = TVFocusManager.getInstance().getCurrentFocusedId()
            if (current !in ownFocusIds) {
                try { TVFocusManager.getInstance().requestFocusNow(defaultFocusId) } catch (e: Throwable) {}
            }
        }
    }

    // All overlay content is drawn inside this backdrop, which fills the screen beneath the bottom
    // panel.
    GlassSnapshotBackdrop(
        modifier = Modifier.fillMaxSize(),
        content = {
            Box(
                modifier = Modifier.fillMaxSize(),
            ) {
                // Render the appropriate screen without creating a new Dialog
                when (reviewScreen) {
                    // The trailing lambda becomes MainReviewBanner's onReview: the caller's
                    // callback runs first, then the state flips to QR, which disposes the main
                    // banner and composes the QR one.
                    ReviewScreen.MAIN -> MainReviewBanner(areaId, onLater, onNever) {
                        onReview()
                        reviewScreen = ReviewScreen.QR
                    }
                    // Back only restores MAIN; it calls no outer callback, and the main banner's
                    // entry effect refocuses review_do.
                    ReviewScreen.QR -> QrReviewBanner(areaId) {
                        reviewScreen = ReviewScreen.MAIN
                    }
                }
            }
        }
    )
}
