package com.talvinex.hegemonlauncher.profile

import android.content.Context
import android.content.SharedPreferences

/**
 * Deschide SharedPreferences-ul numit [name], rezolvat prin [ProfileScope] pe profilul activ.
 * Un nume necatalogat aruncă eroare.
 */
inline fun Context.profilePrefs(name: String): SharedPreferences
    = getSharedPreferences(ProfileScope.resolvePath(StorageKind.PREFS, name), Context.MODE_PRIVATE)
