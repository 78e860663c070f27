package com.talvinex.hegemonlauncher.ui.welcome

import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.ui.skinfactory.FactoryColors

/** Restore the skin resolved when the wizard opened. */
fun applyOriginalSkin(originalSkin: ResolvedSkin) {
    // Both FactoryColors and SkinHolder.currentSkin are restored.
    FactoryColors.skin = originalSkin
    SkinHolder.currentSkin = originalSkin
}
