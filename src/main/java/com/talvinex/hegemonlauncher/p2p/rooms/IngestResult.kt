package com.talvinex.hegemonlauncher.p2p.rooms

/** Rezultatul unui import de evenimente. */
class IngestResult(
    /** Evenimente noi adăugate. */
    val added: Int,
    /** Evenimente respinse. */
    val rejected: Int,
    /** Codurile (hex) ale roomurilor atinse. */
    val touchedRooms: HashSet<String>,
)
