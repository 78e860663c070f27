package com.talvinex.hegemonlauncher.p2p.watchparty

/** Evenimente de prezență ale guest-ilor. */
sealed class GuestEvent {
    /**
     * Not data classes, so two events with equal keys are still unequal.
     */
    class Joined(val userKey: ByteArray) : GuestEvent()
    class Left(val userKey: ByteArray) : GuestEvent()
}
