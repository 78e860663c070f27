package com.talvinex.hegemonlauncher.kids

import android.content.Context
import com.talvinex.hegemonlauncher.profile.SharedPrefsKeyValueStore
import com.talvinex.hegemonlauncher.profile.profilePrefs

/** Punct unic de acces la conținutul modului Kids. */
object KidsContent {
    /** Stocul de curație al profilului activ (preferințele `kids_curation`). */
    fun createCurationStore(context: Context): KidsCurationStore {
        val app = context.applicationContext
        // Built on every call with no caching, so each load reads the current preferences.
        return KidsCurationStore(SharedPrefsKeyValueStore(app.profilePrefs("kids_curation")))
    }
}
