package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talvinex.hegemonlauncher.ui.skinfactory.FactoryColors

/**
 * Label of a wizard button: prefixed with a check mark when [check] and [selected] are both set;
 * [compact] uses tighter padding and a smaller font.
 */
internal fun wizButtonContent(
    check: Boolean,
    selected: Boolean,
    label: String,
    compact: Boolean,
): @Composable (Boolean) -> Unit = { _ ->
    Text(
        text = (if (check && selected) "\u2713  " else "") + label,
        modifier = Modifier.padding(
            horizontal = if (compact) 8.dp else 18.dp,
            vertical = if (compact) 8.dp else 11.dp,
        ),
        color = FactoryColors.text,
        fontSize = if (compact) 14.sp else 17.sp,
        fontWeight = FontWeight.SemiBold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}
