/*
 * Wraps the trailer fetch for executeCommand; a null source throws, and executeCommand reports
 * that as a failure.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import com.talvinex.hegemonlauncher.mediaserver.ServerItemTarget
import com.talvinex.hegemonlauncher.mediaserver.common.Net

private suspend fun fetchTrailerCommand(item: ServerItemTarget): Net<*> =
    item.source!!.fetchTrailer(item.remoteId)
