package com.talvinex.hegemonlauncher.data

import android.content.res.Configuration
import android.content.res.Resources

object UiModeUtils {
    /** The device's current UI mode type (Configuration.UI_MODE_TYPE_*). */
    fun getEffectiveUiModeType(): Int =
        Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_TYPE_MASK
}
