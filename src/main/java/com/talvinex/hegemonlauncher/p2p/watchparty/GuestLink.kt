package com.talvinex.hegemonlauncher.p2p.watchparty

/** Starea legăturii dintre guest și master. */
sealed class GuestLink {
    /**
     * Connecting and Connected are singletons; the other states carry data.
     */
    object Connecting : GuestLink()
    object Connected : GuestLink()
    class Ended(val reason: EndReason) : GuestLink()
    /** Master-ul e offline de la [sinceMs]. */
    class MasterOffline(val sinceMs: Long) : GuestLink()
    /** Conexiunea a fost refuzată; [reason] spune de ce. */
    class Rejected(val reason: RejectReason) : GuestLink()
}
