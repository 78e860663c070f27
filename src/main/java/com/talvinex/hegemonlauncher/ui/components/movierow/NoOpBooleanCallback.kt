/*
 * Boolean callback that ignores its argument and does nothing.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

private val NoOpBooleanCallback: (Boolean) -> Unit = { }
