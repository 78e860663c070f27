package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.Composable

/**
 * One certification entry of the certification dropdown. It is drawn, focused and clicked like a
 * runtime entry: UP/DOWN move between the items under [focusId], the last one leads to the results.
 */
@Composable
internal fun CertificationItem(
    cert: String, isSelected: Boolean, onClick: () -> Unit, index: Int, total: Int, focusId: String,
) {
    RuntimeItem(cert, isSelected, onClick, index, total, focusId, null)
}
