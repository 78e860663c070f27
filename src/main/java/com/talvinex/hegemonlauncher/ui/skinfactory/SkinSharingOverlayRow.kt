/*
 * Describes one overlay button: its label, its primary-style flag and its click action.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

class SkinSharingOverlayRow(val label: String, val primary: Boolean, val action: () -> Unit)
