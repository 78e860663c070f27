/*
 * Suspending extension on P2pRuntime that only forwards to commandOutbox.resume.
 */
package com.talvinex.hegemonlauncher.p2p.node

internal suspend fun P2pRuntime.resumeOutbox() {
    commandOutbox.resume()
}
