package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.util.SubtitleLanguages
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import java.util.Locale

suspend fun preferredAudioLangs(context: Context): List<String> =
    withTimeoutOrNull(1500L) {
        val settings = SettingsDataStore.getInstance(context)
        val preferred =
            if (settings.audioUseSystemLanguage.first()) {
                SubtitleLanguages.getDefaultSubtitleLanguage()
            } else {
                settings.audioPreferredLanguage.first()
            }
        // Listed three-letter codes map to two-letter ones; any other code goes through the same
        // table as the track languages (so "ger" becomes "de"), then is looked up among the
        // platform's language codes ("swe" becomes "sv"), else keeps its first two letters.
        val deviceLang =
            when (preferred) {
                "eng" -> "en"
                "ron" -> "ro"
                "spa" -> "es"
                "fra" -> "fr"
                "deu" -> "de"
                "ita" -> "it"
                "por" -> "pt"
                "zho" -> "zh"
                "jpn" -> "ja"
                "kor" -> "ko"
                else -> SubtitleLanguages.toTwoLetterCode(preferred).let { code ->
                    Locale.getISOLanguages().firstOrNull {
                        runCatching { Locale(it).isO3Language }.getOrNull() == code
                    } ?: code.take(2)
                }
            }
        // English always comes last and is never listed twice.
        if (deviceLang == "en") listOf("en") else listOf(deviceLang, "en")
    } ?: listOf("ro", "en")
