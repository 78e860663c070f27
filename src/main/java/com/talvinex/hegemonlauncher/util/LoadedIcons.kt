/*
 * Mutable holder for icon, banner, logo and adaptive icon drawables, all starting null.
 */
package com.talvinex.hegemonlauncher.util

import android.graphics.drawable.Drawable

data class LoadedIcons(
    var icon: Drawable? = null,
    var banner: Drawable? = null,
    var logo: Drawable? = null,
    var adaptiveIcon: Drawable? = null
)
