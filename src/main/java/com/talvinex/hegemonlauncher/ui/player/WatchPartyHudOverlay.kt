/*
 * Draws a fading chip over the player that shows the party's member count and, when one applies, a
 * single status line. The chip appears only when the visible flag is set and the state is
 * non-null. The status line is chosen from the state by a fixed priority, so at most one message
 * shows at a time.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Group
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp

/**
 * HUD chip. Show member count + small text-status.
 */
@Composable
fun WatchPartyHudOverlay(
    visible: Boolean,
    state: WatchPartyHudState?,
    modifier: Modifier,
) {
    // Fade-in takes 250 ms and fade-out 200 ms. Passing visible=true with a null state still keeps
    // the chip hidden.
    AnimatedVisibility(
        visible = visible && state != null,
        modifier = modifier,
        enter = fadeIn(tween(250)),
        exit = fadeOut(tween(200)),
    ) {
        // AnimatedVisibility keeps composing its content while the exit fade runs, so state may
        // already be null here. Returning early draws an empty chip during that fade instead of
        // dereferencing null.
        val s = state ?: return@AnimatedVisibility
        // Width never drops below 140 dp, so a short count does not shrink the chip. The scrim is
        // drawn at 72% opacity, clipped to the chip shape.
        Column(
            modifier = Modifier
                .widthIn(min = 140.dp)
                .clip(Shp.chip)
                .background(Pal.scrim.copy(alpha = 0.72f))
                .padding(horizontal = 14.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Icon(
                    Icons.Filled.Group,
                    contentDescription = null,
                    tint = Pal.text,
                    modifier = Modifier.padding(end = 0.dp),
                )
                // memberCount is passed twice: first to pick the plural form, then as the format
                // argument. This lets 1 and 3 members select different wordings, each with the
                // number inserted.
                Text(
                    text = pluralStringResource(
                        R.plurals.watch_party_joined_count,
                        s.memberCount,
                        s.memberCount,
                    ),
                    fontSize = 14.sp,
                    color = Pal.text,
                )
            }
            // Branches are checked top to bottom, and the four listed statuses win over everything
            // else. An ENDED state with pausedByName set still shows the ended text. For any other
            // status, a pause name beats waiting for the host, and with neither the result is
            // null.
            val statusText = when {
                s.status == HudStatus.CONNECTING -> stringResource(
                    R.string.watch_party_hud_connecting
                )
                s.status == HudStatus.MASTER_OFFLINE -> stringResource(
                    R.string.watch_party_hud_master_offline
                )
                s.status == HudStatus.ENDED -> stringResource(
                    R.string.watch_party_hud_ended
                )
                s.status == HudStatus.REJECTED -> stringResource(
                    R.string.watch_party_hud_rejected
                )
                s.pausedByName != null -> stringResource(
                    R.string.watch_party_hud_paused_by, s.pausedByName
                )
                s.waitingForHost -> stringResource(
                    R.string.watch_party_hud_waiting_host
                )
                else -> null
            }
            // A null status leaves the chip with only the count row.
            if (statusText != null) {
                Text(
                    text = statusText,
                    fontSize = 12.sp,
                    color = Pal.text.copy(alpha = 0.85f),
                    modifier = Modifier.padding(top = 2.dp),
                )
            }
        }
    }
}
