package com.talvinex.hegemonlauncher.p2p.storage

/**
 * Names of the P2P stores (prefs, files, database) for the active profile. The application sets
 * [resolver] (profile-scoped naming) and [seedBackupEnabled] (only the default profile backs the
 * seed up) before anything opens P2P storage.
 */
object P2pStorage {
    enum class Kind { PREFS, FILES, DB }

    @Volatile
    var resolver: ((String) -> String)? = null

    @Volatile
    var seedBackupEnabled: Boolean = true

    /** The profile-scoped name for [name]; the plain name when no resolver is set or it has no entry. */
    fun resolve(kind: Kind, name: String): String =
        resolver?.let { r -> runCatching { r(name) }.getOrNull() } ?: name

    fun isBackupEnabled(): Boolean = seedBackupEnabled
}
