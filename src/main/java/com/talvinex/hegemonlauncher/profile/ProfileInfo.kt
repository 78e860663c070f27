package com.talvinex.hegemonlauncher.profile

data class ProfileInfo(
    val id: String,
    val name: String?,
    val type: ProfileType,
    val avatar: String,
) {
    /**
    * Avatar effectivement affiché : une clé connue est affichée telle
    * quelle. Pour une clé inconnue → avatar stable dérivé de l'id parmi
    * ceux du groupe (kids si le profil l'est).
    */
    fun resolveAvatar(): String {
        val kidsProfile = type == ProfileType.KIDS
        if (Avatars.isKnownAvatar(avatar)) return avatar
        // Non-kids profiles pick from the people and animals avatars combined.
        val group = if (kidsProfile) Avatars.Group.getKids()
        else Avatars.Group.getPeople() + Avatars.Group.getAnimals()
        // floorMod keeps the index in [0, size) for a negative hashCode: floorMod(-7, 5) = 3.
        return group[Math.floorMod(id.hashCode(), group.size)]
    }

    fun isDefault(): Boolean = id == ProfileNaming.DEFAULT_ID
}
