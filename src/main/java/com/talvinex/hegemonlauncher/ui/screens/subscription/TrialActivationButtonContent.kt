/*
 * Defines one shared composable content block for a trial activation button: a row with a
 * check-circle icon, a fixed gap and a bold start label, centered on both axes. Because it is a
 * top-level val, every caller reuses the same lambda instance, and
 * ComposableSingletonsTrialActivationScreenKt wraps that instance as a composable lambda.
 */
package com.talvinex.hegemonlauncher.ui.screens.subscription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * Button content for trial activation.
 */
internal val TrialActivationButtonContent: @Composable RowScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a null contentDescription, accessibility services skip the icon and rely on the
        // label text. The tint comes from Pal.iconTint.
        Icon(
            imageVector = Icons.Filled.CheckCircle,
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            tint = Pal.iconTint
        )
        // A fixed 16dp gap separates the 32dp icon from the label.
        Spacer(Modifier.width(16.dp))
        // The explicit 24sp size and bold weight take precedence over the matching values in
        // titleLarge.
        Text(
            text = stringResource(R.string.trial_activation_start_button),
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
    }
}
