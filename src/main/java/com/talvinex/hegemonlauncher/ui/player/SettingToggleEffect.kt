/*
 * Once toggleTrigger holds a value above zero, passes the inverse of checked to onCheckedChange,
 * so true is sent as false; at zero or below, nothing is called.
 */
package com.talvinex.hegemonlauncher.ui.player

internal suspend fun settingToggleEffect(
    onCheckedChange: Function1<Boolean, Unit>,
    checked: Boolean,
    toggleTrigger: androidx.compose.runtime.MutableState<Int>
) {
    if (toggleTrigger.value > 0) {
        onCheckedChange.invoke(
            if (checked) {
                false
            } else {
                true
            }
        )
    }
}
