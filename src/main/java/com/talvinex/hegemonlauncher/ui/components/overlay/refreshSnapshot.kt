/*
 * Asks the runtime's social snapshot to refresh. A null runtime skips this.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime

internal suspend fun refreshSnapshot(runtime: P2pRuntime?) {
    runtime?.socialSnapshot()?.requestRefresh()
}
