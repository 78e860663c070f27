package com.talvinex.hegemonlauncher.profile

import android.content.Context

/** Profilul activ al procesului și rezolvarea numelor de stocare pe el. */
object ProfileScope {
    const val REGISTRY_PREFS = "hegemon_profiles"
    const val KEY_ACTIVE = "active_profile"

    @Volatile private var activeId: String? = null
    @Volatile private var activeKids: Boolean = false

    /** Id-ul profilului activ. Eșuează dacă [init] nu a fost apelat. */
    val activeProfile: String
     get() = activeId ?: error("ProfileScope.init(context) nu a fost apelat (Application.attachBaseContext)")


    /**
     * Citește profilul activ din registru — o singură dată per proces.
     */
    fun init(context: Context) {
        // Later calls keep the first id, so a switch takes effect only in a new process.
        if (activeId != null) return
        val prefs = (context.applicationContext ?: context).getSharedPreferences(REGISTRY_PREFS, Context.MODE_PRIVATE)
        val id =
         prefs.getString(KEY_ACTIVE, null)?.takeIf({ ProfileNaming.isValidId(it) }) ?: "default"
        activeId = id
        // The Kids flag is read once here, so a later type change is not seen until restart.
        activeKids = (context.applicationContext ?: context).getSharedPreferences(REGISTRY_PREFS, Context.MODE_PRIVATE).getString("type.$id", null) == "KIDS"
    }

    /** Nume de fișier rezolvat pe profilul activ. */
    fun resolveFile(name: String): String = resolvePath(StorageKind.FILES, name)

    /**
     * Rezolvă identificatorul unui depozit la profilul activ, după catalogul
     * [StorageCatalog]. Un nume necatalogat eșuează tare.
     */
    fun resolvePath(kind: StorageKind, base: String): String {
        val id = activeProfile
        val kids = activeKids
        val entry =
         StorageCatalog.find(kind, base) ?: error("Stocare necatalogată: $kind $base (adaug-o în StorageCatalog)")

        // pe profilul Kids, intrările marcate kidsUseDefault rămân pe numele comun
        return if (entry.scope == StorageScope.PER_PROFILE && !(kids && entry.kidsUseDefault)) ProfileNaming.appendProfileId(id, base) else base
    }
}
