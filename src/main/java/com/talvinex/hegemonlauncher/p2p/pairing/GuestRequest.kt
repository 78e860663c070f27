package com.talvinex.hegemonlauncher.p2p.pairing

/** Pairing request from a guest: its name, the SAS code and the guest's device key. */
class GuestRequest(
    val guestName: String,
    val sas: String,
    private val guestDeviceKey: ByteArray,
) {
    /** The guest's device key carried by this request. */
    fun deviceKey(): ByteArray = guestDeviceKey
}
