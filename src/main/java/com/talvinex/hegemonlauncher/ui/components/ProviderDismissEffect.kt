/*
 * Calls the given dismiss callback once and does nothing else.
 */
package com.talvinex.hegemonlauncher.ui.components

private suspend fun dismissProviderSelector(onDismiss: () -> Unit) {
    onDismiss()
}
