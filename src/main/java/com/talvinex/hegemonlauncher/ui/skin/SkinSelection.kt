package com.talvinex.hegemonlauncher.ui.skin

import com.talvinex.hegemonlauncher.ui.glass.GlassConfig

/** A resolved skin paired with its glass config. */
data class SkinSelection(val skin: ResolvedSkin, val glassConfig: GlassConfig)
