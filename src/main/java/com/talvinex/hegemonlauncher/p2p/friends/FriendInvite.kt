package com.talvinex.hegemonlauncher.p2p.friends

import kotlin.text.Charsets

// Cerere/acceptare de prietenie bazată pe invitație: invitatul introduce codul invitației,
// iar ambele părți confirmă SAS-ul înainte ca prietenia să fie adăugată.
// Mesajele după PAKE, fiecare sigilat cu AEAD:
//   1.           card      (guest → host)
//   2.  decision+card      (host  → guest)
//   3.            ack      (guest → host)
internal const val G_CARD: Int = 0x30
/**
 * Tags follow message order. The host's decision reply must carry 0x31, and the closing ack
 * carries 0x32.
 */
internal const val H_DECISION: Int = 0x31
internal const val G_ACK: Int = 0x32

/** ALPN-ul fluxului de prietenie. */
val FRIEND_ALPN: ByteArray = "hegemon/friend/1".toByteArray(Charsets.UTF_8)
