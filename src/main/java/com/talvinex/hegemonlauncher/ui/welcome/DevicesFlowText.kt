package com.talvinex.hegemonlauncher.ui.welcome

/** The failure text of the devices flow, shown as given. */
internal val DevicesFlow.Phase.Failed.message: String get() = text

/** SAS formatting for the devices flow: the code is shown as the pairing reports it. */
internal object UiHelpers {
    fun formatSas(sas: String): String = sas
}
