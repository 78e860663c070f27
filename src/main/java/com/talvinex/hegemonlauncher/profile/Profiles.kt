package com.talvinex.hegemonlauncher.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Process
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Fațadă pentru registrul de profiluri și profilul activ al procesului.
 */
object Profiles {
    private const val TAG = "Profiles"

    @Volatile private var registry: ProfileRegistry? = null

    /** Instanța registrului, creată leneș din applicationContext. */
    fun getRegistry(context: Context): ProfileRegistry {
        // This is double-checked locking. Because the field is @Volatile, other threads see the
        // instance once it is assigned.
        return registry ?: synchronized(this) {
            registry ?: ProfileRegistry(
                SharedPrefsKeyValueStore(
                    context.applicationContext.getSharedPreferences(ProfileScope.REGISTRY_PREFS, Context.MODE_PRIVATE)
                )
            ).also { registry = it }
        }
    }

    /** Profilul activ; dacă nu e găsit, profilul default (tip NORMAL, nume și avatar vide). */
    fun getActiveProfile(context: Context): ProfileInfo {
        val registry = getRegistry(context)
        // The fallback covers an active id that is no longer in the registry.
        // ProfileScope.activeProfile still throws if init was never called.
        return registry.findProfile(ProfileScope.activeProfile)
            ?: ProfileInfo("default", "", ProfileType.NORMAL, "")
    }

    /** Profilul activ e de tip Kids? */
    fun isActiveKids(context: Context): Boolean {
        return getActiveProfile(context).type == ProfileType.KIDS
    }

    /**
     * Există un profil Kids în registru, iar profilul activ nu e Kids?
     */
    fun hasKidsProfile(context: Context): Boolean {
        // This returns false early when Kids is active, without reading the profile list.
        if (isActiveKids(context)) return false
        val registry = getRegistry(context)
        return registry.listProfiles().any { it.type == ProfileType.KIDS }
    }

    /**
     * Comută profilul activ și repornește aplicația într-un proces nou.
     */
    fun switchProfile(context: Context, profileId: String) {
        val registry = getRegistry(context)
        require(registry.findProfile(profileId) != null) { "profil necunoscut: $profileId"}

        // PASUL 1: salvez profilul activ.
        registry.setActiveProfile(profileId)
        AppLogger.i(TAG, "comutare profil: $profileId")

        // The finally block kills the process even when the intent is null or the launch throws,
        // since ProfileScope reads the active id only once per process.
        try {
            // PASUL 2: pornesc activitatea de lansare într-un task nou.
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            // CLEAR_TASK drops the existing activities, so the launch activity starts from an
            // empty task.
            intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            if (intent != null) {
                context.startActivity(intent)
                (context as? Activity)?.finishAffinity()
            }
        } catch (e: Exception) {
            AppLogger.w(TAG, "repornirea a eșuat: ${e.message}")
        } finally {
            // PASUL 3: opresc procesul curent, ca profilul nou să fie citit la pornire.
            Process.killProcess(Process.myPid())
        }
    }
}
