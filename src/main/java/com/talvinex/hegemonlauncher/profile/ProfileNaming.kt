package com.talvinex.hegemonlauncher.profile

/**
 * Construction des noms de storage par profil.
 *
 * Invariants :
 * - Le profil de défaut (id réservé "default") garde les noms de base nus.
 * - Insertion de l'id juste avant l'extension de fichier quand il y en a
 *   une (identite.dat → identite__p_xxx.dat), en fin sinon.
 */
object ProfileNaming {

    const val DEFAULT_ID = "default"

    /** Id de profil valide : 1 à 12 caractères parmi [a-z0-9]. */
    private val ID_REGEX = Regex("[a-z0-9]{1,12}")

    @JvmStatic
    fun isValidId(id: String): Boolean = id == DEFAULT_ID || id.matches(ID_REGEX)

    /**
     * Ajoute le suffixe de profil au nom de base. Le profil de défaut
     * retourne le nom inchangé (invariant : jamais de suffixe pour "default").
     */
    @JvmStatic
    fun appendProfileId(id: String, base: String): String {
        // Throws IllegalArgumentException for an empty, uppercase or over-long id.
        require(isValidId(id)) { "id de profil invalid: $id" }
        if (id == DEFAULT_ID) return base
        // Only the last extension moves: "a.tar.gz" with id "x1" gives "a.tar__p_x1.gz".
        val dot = base.lastIndexOf('.')
        // dot > 0 treats a leading dot as part of the name: ".cfg" gives ".cfg__p_x1".
        return if (dot > 0) {
            base.substring(0, dot) + "__p_$id" + base.substring(dot)
        } else {
            base + "__p_$id"
        }
    }
}
