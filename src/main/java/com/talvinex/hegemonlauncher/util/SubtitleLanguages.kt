package com.talvinex.hegemonlauncher.util

import java.util.Locale

/**
 * Subtitle language data and utilities
 */
object SubtitleLanguages {
    
    /**
     * ISO 639-2 three-letter codes to ISO 639-1 two-letter codes
     */
    private val ISO_639_2_TO_639_1 = mapOf(
        "eng" to "en",  // English
        "ron" to "ro",  // Romanian
        "rum" to "ro",  // Romanian (alternate)
        "spa" to "es",  // Spanish
        "fra" to "fr",  // French
        "ger" to "de",  // German
        "deu" to "de",  // German (alternate)
        "ita" to "it",  // Italian
        "por" to "pt",  // Portuguese
        "rus" to "ru",  // Russian
        "jpn" to "ja",  // Japanese
        "kor" to "ko",  // Korean
        "chi" to "zh",  // Chinese
        "zho" to "zh",  // Chinese (alternate)
        "ara" to "ar",  // Arabic
        "hin" to "hi",  // Hindi
        "tur" to "tr",  // Turkish
        "pol" to "pl",  // Polish
        "dut" to "nl",  // Dutch
        "nld" to "nl",  // Dutch (alternate)
        "swe" to "sv",  // Swedish
        "dan" to "da",  // Danish
        "nor" to "no",  // Norwegian
        "fin" to "fi",  // Finnish
        "gre" to "el",  // Greek
        "ell" to "el",  // Greek (alternate)
        "heb" to "he",  // Hebrew
        "cze" to "cs",  // Czech
        "ces" to "cs",  // Czech (alternate)
        "hun" to "hu",  // Hungarian
        "tha" to "th",  // Thai
        "vie" to "vi",  // Vietnamese
        "ind" to "id",  // Indonesian
        "ukr" to "uk",  // Ukrainian
        "hrv" to "hr",  // Croatian
        "srp" to "sr",  // Serbian
        "bul" to "bg",  // Bulgarian
        "slv" to "sl",  // Slovenian
        "slo" to "sk",  // Slovak
        "bos" to "bs",  // Bosnian
        "cat" to "ca",  // Catalan
        "bel" to "be",  // Belarusian
        "est" to "et",  // Estonian
        "lav" to "lv",  // Latvian
        "lit" to "lt",  // Lithuanian
        "mac" to "mk",  // Macedonian
        "alb" to "sq",  // Albanian
        "arm" to "hy",  // Armenian
        "geo" to "ka",  // Georgian
        "aze" to "az",  // Azerbaijani
        "baq" to "eu",  // Basque
        "glg" to "gl",  // Galician
        "ice" to "is",  // Icelandic
        "gle" to "ga",  // Irish
        "mlt" to "mt",  // Maltese
        "wel" to "cy"   // Welsh
    )

    /**
     * Known three-letter language codes
     */
    private val ALL_LANGUAGES = listOf(
        "aar", "abk", "ace", "ach", "ada", "ady", "afr", "aka", "alb", "amh",
        "ara", "arg", "arm", "asm", "ava", "ave", "aym", "aze", "bak", "bam", "baq", "bel", "ben",
        "bih", "bis", "bos", "bre", "bul", "bur", "cat", "ceb", "cha", "che", "chi",
        "zho", "chv", "cor", "cos", "cre", "hrv", "cze", "dan", "div", "dut", "dzo",
        "eng", "epo", "est", "ewe", "fao", "fij", "fin", "fra", "fry", "ful",
        "glg", "geo", "ger", "gla", "gle", "glv", "gre", "grn", "guj", "hat", "hau",
        "heb", "hin", "hmo", "hun", "ice", "ido", "ibo", "ind", "ina", "ile", "iku", "ipk", "ita",
        "jav", "jpn", "kal", "kan", "kas", "kaz", "khm", "kik", "kin", "kir", "kom", "kon", "kor",
        "kua", "kur", "lao", "lat", "lav", "lim", "lin", "lit", "ltz", "lub", "lug",
        "mac", "mah", "mal", "mao", "mar", "may", "mlg", "mlt", "mon",
        "nau", "nav", "nbl", "nde", "ndo", "nep", "nld", "nno", "nob", "nor", "nya",
        "oci", "oji", "ori", "orm", "oss", "pan", "per", "pli", "pol", "por", "pus",
        "que", "roh", "ron", "rum", "run", "rus", "sag", "san", "sin", "slo", "slv", "sme", "smo",
        "sna", "snd", "som", "sot", "spa", "srd", "srp", "ssw", "sun", "swa", "swe",
        "tah", "tam", "tat", "tel", "tgk", "tgl", "tha", "tib", "tir", "ton",
        "tsn", "tso", "tuk", "tur", "twi", "uig", "ukr", "urd", "uzb",
        "ven", "vie", "vol", "wel", "wln", "wol", "xho", "yid", "yor", "zha", "zul"
    )

    /**
     * Language names mapping
     * Display names for three-letter language codes
     */
    private val LANGUAGE_NAMES = mapOf(
        "eng" to "English",
        "ron" to "Romanian",
        "rum" to "Romanian",
        "spa" to "Spanish",
        "fra" to "French",
        "ger" to "German",
        "deu" to "German",
        "ita" to "Italian",
        "por" to "Portuguese",
        "rus" to "Russian",
        "jpn" to "Japanese",
        "kor" to "Korean",
        "chi" to "Chinese",
        "zho" to "Chinese",
        "ara" to "Arabic",
        "hin" to "Hindi",
        "tur" to "Turkish",
        "pol" to "Polish",
        "dut" to "Dutch",
        "nld" to "Dutch",
        "swe" to "Swedish",
        "dan" to "Danish",
        "nor" to "Norwegian",
        "fin" to "Finnish",
        "gre" to "Greek",
        "ell" to "Greek",
        "heb" to "Hebrew",
        "cze" to "Czech",
        "ces" to "Czech",
        "hun" to "Hungarian",
        "tha" to "Thai",
        "vie" to "Vietnamese",
        "ind" to "Indonesian",
        "ukr" to "Ukrainian",
        "hrv" to "Croatian",
        "srp" to "Serbian",
        "bul" to "Bulgarian",
        "slv" to "Slovenian",
        "slo" to "Slovak"
    )

    /**
     * Common subtitle languages for UI selection
     */
    private val COMMON_SUBTITLE_LANGUAGES = listOf(
        "eng", "ron", "spa", "fra", "ger", "ita", "por", "rus",
        "jpn", "kor", "chi", "ara", "hin", "tur", "pol", "dut"
    )

    /**
     * Get list of common subtitle languages
     */
    fun getCommonSubtitleLanguages(): List<String> = COMMON_SUBTITLE_LANGUAGES

    /**
     * Get language name from code
     * Returns user-friendly name or uppercase code if not found
     */
    fun getLanguageName(langCode: String): String {
        // The lookup is case-insensitive, so "ENG" and "eng" both give "English". Only
        // three-letter codes are keys. A two-letter code such as "en", or an unlisted code such as
        // "afr", comes back uppercased ("EN", "AFR") and never as a name.
        return LANGUAGE_NAMES[langCode.lowercase()] ?: langCode.uppercase()
    }

    /**
     * Get default subtitle language based on device locale
     * Falls back to English if unable to determine
     */
    fun getDefaultSubtitleLanguage(): String {
        return try {
            // Locale's getISO3Language throws MissingResourceException when the language has no
            // three-letter form, and the catch handles that. The result is then mapped to two
            // letters: a German locale gives "deu" and so "de". A three-letter code that is not in
            // the map, such as "afr", is returned as it is, so callers can get either length.
            toTwoLetterCode(Locale.getDefault().isO3Language ?: "eng")
        } catch (e: Exception) {
            // The fallback is the two-letter "en" rather than "eng", so it has the same form as a
            // mapped result from the normal path.
            AppLogger.warn("Failed to get locale, defaulting to English: ${e.message}")
            "en"
        }
    }

    /**
     * Convert ISO 639-2 (3-letter) language code to ISO 639-1 (2-letter) code
     * 
     * @param langCode 2 or 3-letter ISO language code
     * @return 2-letter ISO 639-1 code, or original code if no mapping exists
     */
    fun toTwoLetterCode(langCode: String): String {
        // Only the lookup key is lowercased, so an unmapped input keeps its own casing. Both
        // spellings of a language (ger/deu, rum/ron) are keys, so either one maps. Two-letter
        // input is not a key and passes through: "SPA" gives "es", "en" stays "en", "XYZ" stays
        // "XYZ".
        return ISO_639_2_TO_639_1[langCode.lowercase()] ?: langCode
    }
}
