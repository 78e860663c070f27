package com.talvinex.hegemonlauncher.profile

import android.content.Context
import android.content.SharedPreferences

/** [profilePrefs] for callers that pass the context as an argument. */
fun profilePrefs(context: Context, name: String): SharedPreferences = context.profilePrefs(name)
