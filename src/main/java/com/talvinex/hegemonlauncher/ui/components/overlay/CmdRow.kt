/*
 * Holds one command row's key, title, optional caption, check state and click action.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

internal class CmdRow(
    internal val key: String,
    internal val title: String,
    internal val caption: String?,
    internal val checked: Boolean?,
    internal val onClick: (() -> Unit)?,
)
