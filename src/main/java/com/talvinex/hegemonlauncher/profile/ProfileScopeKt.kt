@file:JvmName("ProfileScopeKt")

package com.talvinex.hegemonlauncher.profile

import android.content.Context
import android.content.SharedPreferences

/**
 * Deschide SharedPreferences-ul numit [name], rezolvat prin [ProfileScope] pe profilul activ.
 * Un nume necatalogat aruncă eroare.
 */
inline fun Context.profilePrefs(name: String): SharedPreferences
    = getSharedPreferences(ProfileScope.resolvePath(StorageKind.PREFS, name), Context.MODE_PRIVATE)

/** [profilePrefs] for callers that pass the context as an argument. */
fun profileSharedPreferences(context: Context, name: String): SharedPreferences = context.profilePrefs(name)

/** [profilePrefs] for callers that pass the context as an argument. */
fun profileScopedPrefs(context: Context, name: String): SharedPreferences = context.profilePrefs(name)
