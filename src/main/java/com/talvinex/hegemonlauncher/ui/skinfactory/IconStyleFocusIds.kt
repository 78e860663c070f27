package com.talvinex.hegemonlauncher.ui.skinfactory

/** Focus id of the icon-style editor's step row [index]. */
internal fun stepFocusKey(index: Int): String = "overlay_is_step_$index"

/** Focus ids of the add-step dialog's step types, the combine dialog's styles and the style sheet's entries, by position. */
internal fun stepId(index: Int): String = "overlay_is_addtype_$index"
internal fun combineId(index: Int): String = "overlay_is_combine_$index"
internal fun userStyleId(index: Int): String = "overlay_is_style_user_$index"
internal fun builtInStyleId(index: Int): String = "overlay_is_style_builtin_$index"
