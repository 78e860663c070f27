package com.talvinex.hegemonlauncher.ui.screens.settings

/**
 * Each object is a settings screen. The data classes carry values gathered on earlier screens, so
 * PinConfirm holds the name, avatar and first PIN entered.
 */
sealed class Step {
    object Home : Step()
    object Type : Step()
    data class Name(val kids: Boolean) : Step()
    data class PinCreate(val name: String, val avatar: String) : Step()
    data class PinConfirm(val name: String, val avatar: String, val pin: String) : Step()
    data class AvatarNew(val name: String, val kids: Boolean) : Step()
    object EditAvatar : Step()
    object Edit : Step()
    object EditName : Step()
    data class ConfirmDelete(val id: String) : Step()
    data class PinLeave(val targetId: String) : Step()
    data class Forgot(val code: String) : Step()
    // Kids curation: Apps / Rows at top level, plus per-row
    // rename and actions. A null rowId names a new row.
    object KidsMenu : Step()
    object KidsApps : Step()
    object KidsRows : Step()
    data class KidsRowName(val rowId: String?) : Step()
    data class KidsRowActions(val rowId: String) : Step()
}
