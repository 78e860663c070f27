package com.talvinex.hegemonlauncher.profile

/**
 * O piesă de stocare a aplicației, clasificată față de profile.
 */
data class StorageEntry(
    val kind: StorageKind,
    /** Numele din cod: "movies.db", "settings" (datastore), "hegemon_secure_prefs". */
    val name: String,
    val scope: StorageScope,
    /** Descrierea intrării. */
    val note: String,
    /**
     * Profilul Kids nu populează stocarea asta, ci o folosește pe a
     * profilului implicit.
     */
    val kidsUseDefault: Boolean,
)
