/*
 * Shows an overlay card for incoming notifications that slides in from the right and hides itself
 * after 15 seconds. NotificationPopupHost collects the repository's notification list and picks
 * the first non-ongoing entry newer than a stored timestamp. It waits until `ready` has held for
 * 1.2 seconds, then shows that entry through NotificationCard. The card resolves the sender icon
 * with drawableToBitmap. The last shown timestamp is persisted in shared preferences, and an
 * in-memory id set stops the same notification from popping up twice.
 */
package com.talvinex.hegemonlauncher.ui.components

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.model.HegemonNotification
import com.talvinex.hegemonlauncher.repository.NotificationRepository
import com.talvinex.hegemonlauncher.ui.glass.GlassSnapshotBackdrop
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.glass.glassColor
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import kotlinx.coroutines.delay
import com.talvinex.hegemonlauncher.R
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import java.util.LinkedHashSet

private const val NOTIFICATION_POPUP_Z_INDEX = 1200f

/**
 * Card that mimics a notification: icon + title + content (text body).
 */
@Composable
fun NotificationCard(
    notification: HegemonNotification,
    modifier: Modifier,
    onDismiss: (HegemonNotification) -> Unit,
) {
    val fillColor = Pal.panel
    val layout = LocalSkin.current.layout
    // The shadow is added only when the skin layout enables popupShadow, and it is applied before
    // glassPanel so that it sits under the glass styling.
    val cardModifier = modifier.wrapContentSize().let { base ->
        if (layout.popupShadow) base.graphicsLayer { shadowElevation = 8.dp.toPx() } else base
    }.glassPanel(
        Shp.glass,
        Modifier.background(fillColor, Shp.card),
        null,
        SkinElement.NOTIFICATION,
    )

    Box(
        modifier = cardModifier.padding(12.dp),
    ) {
        // Sender icon: a "res:" drawable of the sending app, else its app icon, else a fallback drawable
        val context = LocalContext.current
        val icon = notification.smallIcon
        val resourceIcon = if (icon != null && icon.startsWith("res:")) {
            // The text after "res:" must parse as an integer: "res:123" gives 123, while "res:abc"
            // falls back to 0 and skips straight to the app icon.
            val resId = icon.removePrefix("res:").toIntOrNull() ?: 0
            if (resId != 0) {
                try {
                    // The id belongs to the sending package, so its own Resources are loaded; a
                    // missing package or resource throws and yields null via the catch below.
                    val resources = context.packageManager.getResourcesForApplication(notification.packageName)
                    val drawable = resources.getDrawable(resId, null)!!
                    BitmapPainter(drawableToBitmap(drawable).asImageBitmap())
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        } else {
            null
        }
        // Used only when no "res:" icon was resolved; getApplicationIcon throws for an unknown
        // package, which also ends in null.
        val appIcon = resourceIcon ?: try {
            val drawable = context.packageManager.getApplicationIcon(notification.packageName)
            BitmapPainter(drawableToBitmap(drawable).asImageBitmap())
        } catch (e: Exception) {
            null
        }
        // Last fallback is a drawable bundled with this app, so the icon slot is never empty.
        val painter = appIcon ?: painterResource(R.drawable.ic_trakt)

        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .background(glassColor(Pal.element), Shp.iconShape),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painter,
                    contentDescription = "Sender icon",
                    modifier = Modifier.size(28.dp),
                )
            }
            Spacer(modifier = Modifier.width(12.dp))
            Column {
                Text(
                    text = notification.title?.takeIf { it.isNotEmpty() } ?: "Notification",
                    color = layout.popupTitleColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = notification.content ?: "",
                    color = layout.popupBodyColor.copy(alpha = layout.popupBodyAlpha),
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Converts a Drawable to a Bitmap so it can be wrapped in a BitmapPainter.
 */
fun drawableToBitmap(drawable: Drawable): android.graphics.Bitmap {
    if (drawable is BitmapDrawable) {
        // A BitmapDrawable already holds a bitmap, which is returned as is; a null bitmap falls
        // through to drawing.
        drawable.bitmap?.let { return it }
    }
    // Drawables with no intrinsic size report a non-positive width or height, so a 48x48 pixel
    // canvas is used instead.
    val width = drawable.intrinsicWidth.takeIf { it > 0 } ?: 48
    val height = drawable.intrinsicHeight.takeIf { it > 0 } ?: 48
    val bmp = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
    val canvas = android.graphics.Canvas(bmp)
    // The bounds cover the whole bitmap so the drawable is scaled to fill it when drawn.
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bmp
}

/**
 * Notification popup overlay: slides in from the right when a new non-ongoing notification arrives.
 * Shows the first non-ongoing notification newer than the last one shown, with icon, title, content.
 */
@Composable
fun NotificationPopupHost(
    ready: Boolean,
) {
    val context = LocalContext.current
    val repo = remember { NotificationRepository.create(context) }
    val notifications by repo.notificationsFlow.collectAsState()
    val popupPrefs = remember { context.getSharedPreferences("hegemon_notification_popup", 0) }
    val lastShownTs = remember {
        // A failed read counts as 0, so the process start time below decides.
        val stored = try { popupPrefs.getLong("last_shown_ts", 0L) } catch (_: Throwable) { 0L }
        // This is the wall-clock time this process started: with now at 1,000,000 ms,
        // elapsedRealtime 50,000 and process start 20,000, it gives 970,000. Taking the max means
        // notifications posted before this process started never pop up.
        val bootTime = System.currentTimeMillis() - (android.os.SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime())
        maxOf(stored, bootTime)
    }
    val shownIds = remember { LinkedHashSet<String>() }

    // Only the first non-ongoing entry in list order is checked; if it is not newer than
    // lastShownTs, nothing is shown, even when later entries would qualify. lastShownTs is read
    // once, so repeats within this composition are caught by shownIds instead.
    val latest = notifications.firstOrNull { !it.isOngoing }?.takeIf { it.timestamp > lastShownTs }

    // Suppress popup until the host has been ready for a while
    var settledReady by remember { mutableStateOf(false) }
    // A change to `ready` restarts this effect and cancels a pending delay, so the flag only
    // becomes true after `ready` has stayed true for a full 1.2 seconds.
    LaunchedEffect(ready) {
        if (ready) {
            delay(1200L)
            settledReady = true
        } else {
            settledReady = false
        }
    }


    // Show the popup card when a new notification arrives, hide after 15s.
    // Restarts whenever the latest id or the settled flag changes.
    var currentNotif by remember { mutableStateOf<HegemonNotification?>(null) }
    var visible by remember { mutableStateOf(false) }

    // A change to either key cancels the running block, including its 15-second wait, before the
    // new run starts.
    LaunchedEffect(latest?.id, settledReady) {
        // While settling, hide any previous card
        if (latest != null && !settledReady) {
            currentNotif = null; visible = false
            return@LaunchedEffect
        }
        if (latest == null) {
            currentNotif = null; visible = false
            return@LaunchedEffect
        }
        val notif = latest
        // add returns false for an id seen before. Such an id goes on only if it is the card
        // already on screen, which restarts its 15-second timer.
        if (!shownIds.add(notif.id) && currentNotif?.id != notif.id) {
            // Already shown earlier and no longer on screen, don't show it again
            currentNotif = null; visible = false
            return@LaunchedEffect
        }
        // Persist that we've shown this notification so restarts don't re-popup it
        runCatching {
            val storedLastShown = popupPrefs.getLong("last_shown_ts", 0L)
            // The stored value only ever moves forward, so an older notification never lowers it.
            if (notif.timestamp > storedLastShown) popupPrefs.edit().putLong("last_shown_ts", notif.timestamp).apply()
        }
        currentNotif = notif
        visible = true
        try {
            // If the keys change during this wait, the cancellation is caught here and the run
            // returns without hiding. The next run then decides what is shown.
            delay(15000L)
        } catch (_: Throwable) {
            return@LaunchedEffect
        }
        try {
            // The card is hidden only if it still shows this notification, so a newer card set by
            // another run is left alone.
            if (currentNotif?.id == notif.id) {
                visible = false
                currentNotif = null
            }
        } catch (_: Throwable) {
        }
    }

    // Also dismiss if the current notification is no longer in the list
    LaunchedEffect(notifications) {
        val cur = currentNotif
        // Runs on every list update, so a notification removed from the repository takes its card
        // with it before the timer ends.
        if (cur != null && notifications.none { it.id == cur.id }) {
            visible = false; currentNotif = null
        }
    }

    // On a 400 dp wide screen, the card below is kept between 100 dp and 240 dp wide.
    val screenWidth = LocalConfiguration.current.screenWidthDp.toFloat()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(NOTIFICATION_POPUP_Z_INDEX)
            .padding(16.dp),
        contentAlignment = Alignment.TopCenter,
    ) {
        // Slide in from the right while fading in, slide back out while fading out
        AnimatedVisibility(
            visible = visible && currentNotif != null,
            enter = slideInHorizontally(initialOffsetX = { it }) + fadeIn(tween(250)),
            exit = slideOutHorizontally(targetOffsetX = { it }) + fadeOut(tween(200)),
        ) {
            // Filling the width and aligning to TopEnd keeps the card at the top right, inside the
            // outer 16 dp padding.
            androidx.compose.foundation.layout.Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopEnd,
            ) {
                currentNotif?.let { notif ->
                    GlassSnapshotBackdrop(
                        Modifier.wrapContentSize(),
                        notif.id,
                    ) {
                        NotificationCard(
                            notification = notif,
                            modifier = Modifier.widthIn(
                                min = (screenWidth * 0.25f).dp,
                                max = (screenWidth * 0.6f).dp,
                            ),
                            onDismiss = {
                                repo.markDismissed(notif.id)
                            },
                        )
                    }
                }
            }
        }
    }
}
