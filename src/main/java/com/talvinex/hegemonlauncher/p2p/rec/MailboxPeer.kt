package com.talvinex.hegemonlauncher.p2p.rec

import com.talvinex.hegemonlauncher.p2p.identity.DeviceCertificate

/**
 * Un amigo con su usuario (clave pública de usuario) y su cadena de certificados de equipo.
 */
class MailboxPeer(val userKey: ByteArray, val devices: List<DeviceCertificate>)
