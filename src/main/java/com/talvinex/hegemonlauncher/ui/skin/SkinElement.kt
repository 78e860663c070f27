package com.talvinex.hegemonlauncher.ui.skin

/**
 * The UI elements a skin styles one by one (fill, border, radius, text color under
 * "element.<id>.*"). Declaration order is the catalog order the schema and editor follow.
 */
enum class SkinElement(val id: String) {
    BUTTON("button"),
    SPOTLIGHT_BUTTON("spotlightButton"),
    PANEL("panel"),
    CARD("card"),
    FIELD("field"),
    DIALOG("dialog"),
    NOTIFICATION("notification"),
    CHIP("chip");

    /** The id as it appears in a parameter key ("element.<key>.fill"). */
    val key: String get() = id
}
