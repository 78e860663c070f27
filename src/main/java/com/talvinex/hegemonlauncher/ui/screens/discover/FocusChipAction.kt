/*
 * Two kinds of click action share one invokable class, and variant picks the branch at invoke
 * time. The range constructor takes a caller-chosen variant and stores the initial from/to
 * strings, their MutableStates, a change callback and a section name. The control constructor
 * fixes variant 3 and stores a skin editor control, its callbacks, controller, param and current
 * value. Fields are typed loosely and reused by both constructors, so invoke casts each back to
 * what its branch's constructor stored.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.skin.editor.Control
import com.talvinex.hegemonlauncher.ui.skin.schema.Param
import com.talvinex.hegemonlauncher.ui.skinfactory.SkinControlUpdate
import com.talvinex.hegemonlauncher.ui.skinfactory.SkinFactoryController
import com.talvinex.hegemonlauncher.ui.skinfactory.SkinParamUpdate

/**
 * Variants 0-2 report a changed range and move TV focus back to the owning chip row;
 * variant 3 handles a click on a skin editor control.
 */
@Suppress("UNCHECKED_CAST")
class FocusChipAction : () -> Unit {
    /**
     * 0, 1 or 2 select range handling in invoke; any other value selects control handling.
     */
    val variant: Int
    /**
     * Holds the initial from string or the Control; handler holds the initial to string or the
     * slider callback.
     */
    val subject: Any?
    val handler: Any?
    val isActive: Boolean
    val index: Int
    /**
     * Section name for range actions, SkinFactoryController for control actions.
     */
    val target: Any?
    val callback: Function<*>
    /**
     * From-state for range actions, Param for control actions; value likewise holds the to-state
     * or the current param value.
     */
    val source: Any?
    val value: Any?

    constructor(
        control: Control,
        onSliderClick: (Int?) -> Unit,
        isActive: Boolean,
        index: Int,
        controller: SkinFactoryController,
        onColorClick: (Int) -> Unit,
        param: Param,
        currentValue: Any?,
    ) {
        this.variant = 3
        this.subject = control
        this.handler = onSliderClick
        this.isActive = isActive
        this.index = index
        this.target = controller
        this.callback = onColorClick
        this.source = param
        this.value = currentValue
    }

    constructor(
        isActive: Boolean,
        initialFrom: String,
        initialTo: String,
        onRangeChanged: (String, String) -> Unit,
        section: String,
        index: Int,
        fromState: MutableState<String>,
        toState: MutableState<String>,
        variant: Int,
    ) {
        this.variant = variant
        this.isActive = isActive
        this.subject = initialFrom
        this.handler = initialTo
        this.callback = onRangeChanged
        this.target = section
        this.index = index
        this.source = fromState
        this.value = toState
    }

    override fun invoke() {
        when (variant) {
            0, 1, 2 -> {
                // An inactive range action does nothing: it neither reports nor moves focus.
                if (isActive) {
                    val fromState = source as MutableState<String>
                    val toState = value as MutableState<String>
                    // Reports only when either end differs from its initial string, so an
                    // unchanged range triggers no callback, though focus is still requested below.
                    if (fromState.value != subject as String || toState.value != handler as String) {
                        (callback as (String, String) -> Unit)(fromState.value, toState.value)
                    }
                    val section = target as String
                    // "secondary" maps to second_criterion_chip_<index>, "third" to
                    // third_criterion_chip_<index>, and any other section to the first discovery
                    // row item; e.g. section "third" with index 2 gives third_criterion_chip_2.
                    val focusId = if (section == "secondary") {
                        "second_criterion_chip_$index"
                    } else if (section != "third") {
                        "discovery_row_0_item_0"
                    } else {
                        "third_criterion_chip_$index"
                    }
                    TVFocusManager.getInstance().requestFocus(focusId)
                }
            }
            else -> {
                val control = subject as Control
                // A slider click passes null when active and its index when inactive.
                if (control is Control.Slider) {
                    (handler as (Int?) -> Unit)(if (isActive) null else index)
                } else {
                    val param = source as Param
                    val controller = target as SkinFactoryController
                    val currentValue = value
                    // Toggles and choices are applied through the controller (a Choice update also
                    // carries the control itself); a Color control hands only its index to
                    // onColorClick, and any other control kind does nothing.
                    if (control is Control.Toggle) {
                        controller.update(SkinParamUpdate(param, currentValue, 1))
                    } else if (control is Control.Choice) {
                        controller.update(SkinControlUpdate(param, control, currentValue, 4))
                    } else if (control is Control.Color) {
                        (callback as (Int) -> Unit)(index)
                    }
                }
            }
        }
    }
}
