/*
 * Builds a suspend predicate matching any watch status unequal to a baseline.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import com.talvinex.hegemonlauncher.model.WatchStatus

internal fun statusChangedFrom(prior: WatchStatus): suspend (WatchStatus) -> Boolean = { it != prior }
