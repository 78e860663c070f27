package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.p2p.watchparty.GuestLink

/**
 * Combine the guest's current [GuestLink] and set into a single Pair.
 */
internal fun pairLinkAndSet(
    link: GuestLink,
    set: Set<*>,
): Pair<GuestLink, Set<*>> = Pair(link, set)
