package com.talvinex.hegemonlauncher.ui.welcome

import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.ui.skinfactory.FactoryColors

/** Restore the skin resolved when the wizard opened. */
fun applyOriginalSkin(originalSkin: ResolvedSkin) {
    // Only FactoryColors is restored; SkinHolder.currentSkin keeps its last value.
    FactoryColors.skin = originalSkin
}
