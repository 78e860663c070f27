/*
 * Renders a watch-status badge whose look comes from the current skin's cardBadge style, with
 * LocalForceBadgeIcons able to force icon mode. The status chooses between the watched and
 * watching variants of color, label and icon. The style's shape chooses the clip shape, and shape
 * together with useIcons chooses the padding. The localized label serves either as the icon's
 * content description or as the visible text.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.HourglassEmpty
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.WatchStatus
import com.talvinex.hegemonlauncher.ui.skin.BadgeIcon
import com.talvinex.hegemonlauncher.ui.skin.BadgeShape
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder

/** When true, badges render as icons whatever the skin's badge style says. */
val LocalForceBadgeIcons = compositionLocalOf { false }

/**
 * Shows a small badge for a WATCHED or IN_PROGRESS movie, using the skin's
 * badge style for shape, color and icon or text content. Renders nothing for
 * all other statuses.
 *
 * Without a style color the badge falls back to a gradient of the skin colors.
 */
@Composable
fun WatchStatusBadge(
    status: WatchStatus,
    modifier: Modifier
) {
    // For any other status, such as NOT_STARTED, nothing is emitted, so the caller's modifier is
    // never applied and the badge takes no space.
    if (status == WatchStatus.WATCHED || status == WatchStatus.IN_PROGRESS) {
        val skin = LocalSkin.current
        val baseStyle = skin.cardBadge
        val style = if (LocalForceBadgeIcons.current) baseStyle.withIcons() else baseStyle
        val isWatched = status == WatchStatus.WATCHED
        val color = if (isWatched) style.watchedColor else style.watchingColor
        val description = stringResource(if (isWatched) R.string.watched_badge else R.string.watching_badge)
        // This when has no else branch, so every BadgeShape value needs a branch here.
        val shape = when (style.shape) {
            BadgeShape.SQUARE -> Shp.small
            BadgeShape.PILL   -> Shp.pill
            BadgeShape.CIRCLE -> CircleShape
        }
        // A null color from the style falls back to a left-to-right gradient from Pal.accent to
        // Pal.special, clipped to the same shape.
        val backgroundModifier = if (color != null) {
            Modifier.background(color, shape)
        } else {
            Modifier.background(
                Brush.horizontalGradient(listOf(Pal.accent, Pal.special)),
                shape
            )
        }
        // An icon badge gets 4.dp on every side of a 14.dp icon, so it is 14 + 2 × 4 = 22.dp
        // across before the caller's constraints. Text pills get wider horizontal padding (9.dp)
        // than square or circle text badges (6.dp).
        val paddingModifier = if (style.useIcons) {
            Modifier.padding(4.dp)
        } else if (style.shape == BadgeShape.PILL) {
            Modifier.padding(horizontal = 9.dp, vertical = 2.dp)
        } else {
            Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
        }
        // The caller's modifier comes first, so its placement and size apply outside the badge.
        // The background is added before the padding, so it fills the padded area.
        Box(
            modifier = modifier
                .then(backgroundModifier)
                .then(paddingModifier)
        ) {
            if (style.useIcons) {
                val badgeIcon = if (isWatched) style.watchedIcon else style.watchingIcon
                // Both the watched and the watching icon map from the same BadgeIcon set.
                val imageVector = when (badgeIcon) {
                    BadgeIcon.CHECK -> Icons.Filled.Check
                    BadgeIcon.EYE -> Icons.Filled.Visibility
                    BadgeIcon.STAR -> Icons.Filled.Star
                    BadgeIcon.PLAY -> Icons.Filled.PlayArrow
                    BadgeIcon.HOURGLASS -> Icons.Filled.HourglassEmpty
                    BadgeIcon.CLOCK -> Icons.Filled.Schedule
                }
                Icon(
                    imageVector = imageVector,
                    contentDescription = description,
                    modifier = Modifier.size(14.dp),
                    tint = Pal.textPrimary
                )
            } else {
                Text(
                    text = description,
                    style = MaterialTheme.typography.labelSmall.copy(
                        color = Pal.textPrimary,
                        fontWeight = FontWeight.Bold
                    )
                )
            }
        }
    }
}
