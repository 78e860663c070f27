package com.talvinex.hegemonlauncher.ui.screens.discover

/**
 * Kind of the first discovery criterion. requiresInput: the criterion needs a value (a genre,
 * a year, a person...) before discovery can start; hasSecondaryCriterion: a second criterion may
 * narrow it.
 */
enum class CriterionType(val displayName: String, val requiresInput: Boolean, val hasSecondaryCriterion: Boolean) {
    POPULAR("Popular", false, true),
    TRENDING("Trending", false, true),
    GENRE("Genre", true, true),
    YEAR("Year", true, true),
    PERSON("Person", true, true),
    ACTOR("Actor", true, true),
    DIRECTOR("Director", true, true),
    RATING_RANGE("Top Rated", false, true),
    LANGUAGE("Language", true, true),
    ANTICIPATED("Anticipated", false, false),
    HOT("Hot", false, false);

    fun requiresValue(): Boolean = requiresInput
}
