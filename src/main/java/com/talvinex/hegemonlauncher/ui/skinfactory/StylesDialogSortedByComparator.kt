package com.talvinex.hegemonlauncher.ui.skinfactory

import java.util.Locale

/**
 * Orders user styles by name, ignoring case.
 */
private fun sortUserStylesByName(user: List<Pair<String, String>>): List<Pair<String, String>> =
    user.sortedBy { it.second.lowercase(Locale.ROOT) }
