package com.talvinex.hegemonlauncher.p2p.rec

/** Un correo ya abierto: de quién viene y qué trae. */
class OpenedMail(
    val envelopeId: ByteArray,
    /** Clave pública de **usuario** del emisor. */
    val sender: ByteArray,
    val kind: MailKind,
    val body: ByteArray,
    val salt: ByteArray,
    val retractPublicKey: ByteArray,
    private val expiresAtMillis: Long,
)
