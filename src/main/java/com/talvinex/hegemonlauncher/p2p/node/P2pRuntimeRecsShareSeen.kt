/*
 * Returns isShareSeenEnabled's result unchanged, as a suspending extension on P2pRuntime.
 */
package com.talvinex.hegemonlauncher.p2p.node

internal suspend fun P2pRuntime.recsShareSeen(): Boolean = isShareSeenEnabled()
